/*
 * Holds a rectangular grid of byte cells that can be read, written, filled and printed. Callers
 * address cells as (x, y), column first, and each accessor turns that into [y][x] on the backing
 * array. The array returned by c() is the live storage, so code that scans it directly sees the
 * setters' writes, and its own writes change the grid.
 */
package com.google.zxing.g.c;

import java.lang.reflect.Array;

public final class b_2 {

    // Cells indexed as [row][column]
    private final byte[][] a;
    // Number of columns
    private final int b;
    // Number of rows
    private final int c;

    public b_2(int width, int height) {
        // Allocates one byte array per row, each width cells long; every cell starts at 0.
        this.a = (byte[][]) Array.newInstance(Byte.TYPE, height, width);
        this.b = width;
        this.c = height;
    }

    // Number of rows
    public int a() {
        return this.c;
    }

    // Number of columns
    public int b() {
        return this.b;
    }

    public byte a(int x, int y) {
        return this.a[y][x];
    }

    public byte[][] c() {
        return this.a;
    }

    public void a(int x, int y, int value) {
        this.a[y][x] = (byte) value;
    }

    /**
     * Stores true as 1 and false as 0, the two values toString prints as digits.
     */
    public void a(int x, int y, boolean value) {
        this.a[y][x] = value ? (byte) 1 : (byte) 0;
    }

    // Fills every cell with the given value
    public void a(byte value) {
        for (int y = 0; y < this.c; y++) {
            for (int x = 0; x < this.b; x++) {
                this.a[y][x] = value;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(this.b * 2 * this.c + 2);
        for (int y = 0; y < this.c; y++) {
            for (int x = 0; x < this.b; x++) {
                switch (this.a[y][x]) {
                    case (byte) 0:
                        stringBuilder.append(" 0");
                        break;
                    case (byte) 1:
                        stringBuilder.append(" 1");
                        break;
                    // Any other value, such as one written through the int setter, prints as two
                    // spaces so the columns stay aligned.
                    default:
                        stringBuilder.append("  ");
                        break;
                }
            }
            stringBuilder.append('\n');
        }
        return stringBuilder.toString();
    }
}
