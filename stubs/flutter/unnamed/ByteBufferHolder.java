// Stand-in for the Flutter embedding's restoration data holder.
package unnamed;

public final class ByteBufferHolder {
    public byte[] bytes;
}
