// Stand-in for Luban's CompressionPredicate: true lets a path be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
