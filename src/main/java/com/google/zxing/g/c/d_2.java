/*
 * Scores a byte matrix of 0 and 1 cells against four penalty rules, and tests a cell against one
 * of eight mask formulas. Each scorer reads the matrix's backing array directly and returns a
 * penalty of zero or more. The rules do not depend on each other, so their results can be added in
 * any order; a lower total means fewer of the penalized shapes.
 */
package com.google.zxing.g.c;

final class d_2 {

    // Penalty for runs of five or more same-colored cells, in both directions
    static int a(b_2 byteMatrix) {
        return a(byteMatrix, true) + a(byteMatrix, false);
    }

    /**
     * Walks each row, or each column when isHorizontal is false, and counts the current run of
     * equal cells. A run of n cells with n of 5 or more adds 3 + (n − 5), so a run of 7 adds 5. A
     * run is scored when the value changes and once more after the line ends, so a run that
     * reaches the edge is still counted.
     */
    private static int a(b_2 byteMatrix, boolean isHorizontal) {
        int nb_iterations = isHorizontal ? byteMatrix.a() : byteMatrix.b();
        int nb_iterations2 = isHorizontal ? byteMatrix.b() : byteMatrix.a();
        byte[][] bytes = byteMatrix.c();
        int result = 0;
        for (int i = 0; i < nb_iterations; i++) {
            int temp = 0;
            // -1 matches no 0 or 1 cell, so the first cell of each line starts a fresh run.
            int expected_byte = -1;
            for (int j = 0; j < nb_iterations2; j++) {
                byte currentbit = isHorizontal ? bytes[i][j] : bytes[j][i];
                if (currentbit == expected_byte) {
                    temp++;
                } else {
                    if (temp >= 5) {
                        result += (temp - 5) + 3;
                    }
                    expected_byte = currentbit;
                    temp = 1;
                }
            }
            if (temp >= 5) {
                result += (temp - 5) + 3;
            }
        }
        return result;
    }

    // Penalty for 2x2 blocks of the same color
    static int b(b_2 byteMatrix) {
        byte[][] bytes = byteMatrix.c();
        int width = byteMatrix.b();
        int height = byteMatrix.a();
        int result = 0;
        // Each cell is the top-left corner of a 2x2 window, and the windows overlap: a 3x3 area of
        // one color holds four windows and scores 12.
        for (int i = 0; i < height - 1; i++) {
            for (int j = 0; j < width - 1; j++) {
                byte b = bytes[i][j];
                if (b == bytes[i][j + 1] && b == bytes[i + 1][j] && b == bytes[i + 1][j + 1]) {
                    result++;
                }
            }
        }
        return result * 3;
    }

    // Penalty for 1:1:3:1:1 finder-like patterns with four light cells on either side
    static int c(b_2 byteMatrix) {
        byte[][] bytes = byteMatrix.c();
        int width = byteMatrix.b();
        int height = byteMatrix.a();
        int result = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // The j + 6 bound is tested first so the seven pattern reads stay in range, and
                // each side check tests its own bound before reading. The pattern scores 40 if
                // four light cells follow it or come before it, and only once per position even
                // when both sides hold.
                if (j + 6 < width && bytes[i][j] == 1 && bytes[i][j + 1] == 0 && bytes[i][j + 2] == 1 && bytes[i][j + 3] == 1 && bytes[i][j + 4] == 1 && bytes[i][j + 5] == 0 && bytes[i][j + 6] == 1 && ((j + 10 < width && bytes[i][j + 7] == 0 && bytes[i][j + 8] == 0 && bytes[i][j + 9] == 0 && bytes[i][j + 10] == 0) || (j - 4 >= 0 && bytes[i][j - 1] == 0 && bytes[i][j - 2] == 0 && bytes[i][j - 3] == 0 && bytes[i][j - 4] == 0))) {
                    result += 40;
                }
                // Same test down column j, starting at row i.
                if (i + 6 < height && bytes[i][j] == 1 && bytes[i + 1][j] == 0 && bytes[i + 2][j] == 1 && bytes[i + 3][j] == 1 && bytes[i + 4][j] == 1 && bytes[i + 5][j] == 0 && bytes[i + 6][j] == 1 && ((i + 10 < height && bytes[i + 7][j] == 0 && bytes[i + 8][j] == 0 && bytes[i + 9][j] == 0 && bytes[i + 10][j] == 0) || (i - 4 >= 0 && bytes[i - 1][j] == 0 && bytes[i - 2][j] == 0 && bytes[i - 3][j] == 0 && bytes[i - 4][j] == 0))) {
                    result += 40;
                }
            }
        }
        return result;
    }

    // Penalty for the dark/light balance deviating from 50%
    static int d(b_2 byteMatrix) {
        byte[][] data = byteMatrix.c();
        int count = 0;
        int height = byteMatrix.a();
        for (int y = 0; y < height; y++) {
            for (int x : data[y]) {
                if (x == 1) {
                    count++;
                }
            }
        }
        int total = byteMatrix.a() * byteMatrix.b();
        double d = count;
        double d2 = total;
        Double.isNaN(d);
        Double.isNaN(d2);
        // Takes the dark fraction's distance from one half, in whole 5% steps rounded down, times
        // 10: 75 dark cells out of 100 give |0.75 − 0.5| × 20 = 5, so 50. An empty matrix divides
        // 0 by 0, which gives NaN, and the int cast turns NaN into 0.
        return ((int) (Math.abs((d / d2) - 0.5d) * 20.0d)) * 10;
    }

    // Whether the mask bit for the given pattern is zero at the cell
    static boolean a(int maskPattern, int x, int y) {
        // Returns true where the pattern's formula is zero. For pattern 0 at x = 1, y = 2 the sum
        // 3 is odd, so false; for pattern 4 at x = 3, y = 2 the sum 1 + 1 is even, so true. A
        // pattern outside 0 to 7 throws IllegalArgumentException.
        boolean z = true;
        switch (maskPattern) {
            case 0:
                if (((x + y) & 1) != 0) {
                    z = false;
                }
                return z;
            case 1:
                if ((y & 1) != 0) {
                    z = false;
                }
                return z;
            case 2:
                if (x % 3 != 0) {
                    z = false;
                }
                return z;
            case 3:
                if ((x + y) % 3 != 0) {
                    z = false;
                }
                return z;
            case 4:
                if ((((y >>> 1) + (x / 3)) & 1) != 0) {
                    z = false;
                }
                return z;
            case 5:
                if ((((y * x) & 1) + ((y * x) % 3)) != 0) {
                    z = false;
                }
                return z;
            case 6:
                if (((((y * x) & 1) + ((y * x) % 3)) & 1) != 0) {
                    z = false;
                }
                return z;
            case 7:
                if (((((y * x) % 3) + ((y + x) & 1)) & 1) != 0) {
                    z = false;
                }
                return z;
            default:
                throw new IllegalArgumentException(new StringBuilder("Invalid mask pattern: ").append(maskPattern).toString());
        }
    }
}
