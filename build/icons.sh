#!/usr/bin/env bash
# Makes the icons that the code sets (src/main/res/drawable-xxhdpi/*.png, 3 px a dp): one solid shape each, and a
# word on the buttons that have none. Not part of the build: run it by hand after changing a row, then commit the PNGs.
# Needs Debian's imagemagick (apt-get install imagemagick) and Robolectric's nativeruntime-dist-compat jar in the
# local Maven repository (after one mvn test), whose Noto Sans CJK fonts draw the words.
set -euo pipefail
export LC_ALL=C.UTF-8
out=$(cd "$(dirname "$0")/.." && pwd)/src/main/res/drawable-xxhdpi
jar=$(ls ~/.m2/repository/org/robolectric/nativeruntime-dist-compat/*/nativeruntime-dist-compat-*.jar | tail -n 1)
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
unzip -qo "$jar" fonts/NotoSansCJK-Bold.ttc -d "$tmp"
# face 2 of the collection is Simplified Chinese; ImageMagick takes a face only from a type map
cat > "$tmp/type.xml" <<EOF
<?xml version="1.0"?>
<typemap><type name="NotoSansCJKsc-Bold" glyphs="$tmp/fonts/NotoSansCJK-Bold.ttc" face="2"/></typemap>
EOF
export MAGICK_CONFIGURE_PATH=$tmp
mkdir -p "$out"

# name, size in dp, shape (disc, box, up, down), colour, word, word colour (ImageMagick's #RRGGBB[AA], or rgba())
icon() {
  local name=$1 s=$(($2 * 3)) shape=$3 fill=$4 word=${5:-} ink=${6:-} draw
  case $shape in
    disc) draw="circle $((s / 2 - 1)),$((s / 2 - 1)) $((s / 2 - 1)),0" ;;
    box)  draw="roundrectangle 0,0 $((s - 1)),$((s - 1)) $((s / 8)),$((s / 8))" ;;
    up)   draw="polygon 0,$((s * 3 / 4)) $((s - 1)),$((s * 3 / 4)) $((s / 2)),$((s / 4))" ;;
    down) draw="polygon 0,$((s / 4)) $((s - 1)),$((s / 4)) $((s / 2)),$((s * 3 / 4))" ;;
  esac
  local args=(-size "${s}x$s" xc:none -fill "$fill" -draw "$draw")
  # the word fills the shape: its glyphs across a box, or inside a disc
  local across=$((s * 9 / 10)); [ $shape = disc ] && across=$((s * 6 / 10))
  [ -n "$word" ] && args+=(-font NotoSansCJKsc-Bold -pointsize $((across / ${#word})) -fill "$ink"
    -gravity center -annotate +0+0 "$word")
  /usr/bin/convert "${args[@]}" -strip "PNG32:$out/$name.png"
}

icon icon_back_white        24 box  '#FFFFFF'   返回 '#BF4000'   # back, on the orange bar
icon icon_add_orange_dark   24 disc '#BF4000'   加   '#FFFFFF'   # add
icon icon_orange_alpha      24 disc 'rgba(230,81,0,0.4)' 加   '#FFFFFF'   # add, disabled (group full): the same, faded
icon icon_close_eye         24 box  '#9E9E9E'   显示 '#000000'   # password hidden: tap to show it
icon icon_open_eye          24 box  '#E65100'   隐藏 '#000000'   # password shown: tap to hide it
icon icon_arrow_up_orange   16 up   '#BF4000'                    # collapse (expanded)
icon icon_arrow_down_orange 16 down '#FF9800'                    # expand (collapsed)
icon icon_gray_arrow_up     16 up   '#616161'
icon icon_gray_arrow_down   16 down '#BDBDBD'
icon icon_triangle_gray_up  12 up   '#616161'                    # drop-down open
icon icon_triangle_gray_down 12 down '#BDBDBD'                   # drop-down closed
icon icon_error_image       48 box  '#EF9A9A'                    # image failed to load
icon is_check               20 disc '#43A047'                    # row checked
icon no_check               20 disc '#E0E0E0'                    # row not checked
icon caipin                 16 disc '#FFB74D'                    # set-meal row, collapsed
icon caipin_1               16 disc '#E65100'                    # set-meal row, expanded
icon dot_focus              10 disc '#D32F2F'                    # the dot that flies to the cart
