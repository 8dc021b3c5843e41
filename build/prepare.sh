#!/usr/bin/env bash
# Unpacks the AARs onto the class paths and makes R and the resource package with Debian's aapt.
set -euo pipefail
target=$1 frameworkRes=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # aar dir, classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    echo "$dir"
  done
}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
main=$(unpack "$target/aars/main" "$target/classes")
unpack "$target/aars/test" "$target/test-classes" > /dev/null
args=() packages=()
for dir in $main; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  "${assets[@]}" -I "$frameworkRes" -J "$target/generated-sources/r" --custom-package com.solvomex \
  --extra-packages "$extra" -F "$target/resources.ap_"
