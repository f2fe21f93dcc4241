/*
 * Fills the connected area of one colour in a row-major pixel array with a new colour. The
 * constructor copies the pixels into two column-major grids: matrix keeps original colours for
 * matching, data_store receives the fill. dofloodFill walks four-way neighbours with an explicit
 * stack, recording visited pixels in xlist/ylist, and getDoneData flattens data_store back to
 * row-major order.
 */
package com.taldatec.component.depictioneditor;

import java.util.ArrayDeque;

public class floodFill
{

    private int list_index = 0;

    private int[][] matrix = null;

    private int[][] data_store = null;

    private int width;

    private int height;

    private int[] xlist;

    private int[] ylist;

    private int newcolor;

    /**
     * Scans only the first list_index entries, the pixels visited so far.
     */
    private boolean IncheckList(int x, int y)
    {
        for (int i = 0; i < list_index; i++)
        {
            if (x == xlist[i] && y == ylist[i])
                return true;
        }
        return false;
    }

    /**
     * Each pixel is added at most once because dofloodFill checks IncheckList first, so list_index
     * stays within the width * height capacity.
     */
    private void addToList(int x, int y)
    {
        xlist[list_index] = x;
        ylist[list_index] = y;
        list_index++;

    }

    private boolean isPixel(int x, int y)
    {
        if (x < width && x >= 0 && y < height && y >= 0 && !IncheckList(x, y))
            return true;
        return false;
    }

    /**
     * Like its three siblings: a neighbour qualifies when inside the grid, unvisited, equal to
     * oldcolor in the original grid and not on the coordinate the pixel was reached from.
     */
    private boolean isNorth(int oldcolor, int x, int y, int prevx, int prevy)
    {
        if (isPixel(x, y - 1) && oldcolor == (matrix[x][y - 1]) && prevy != y - 1)
            return true;
        return false;
    }

    private boolean isSouth(int oldcolor, int x, int y, int prevx, int prevy)
    {
        if (isPixel(x, y + 1) && oldcolor == (matrix[x][y + 1]) && prevy != y + 1)
            return true;
        return false;
    }

    private boolean isWest(int oldcolor, int x, int y, int prevx, int prevy)
    {
        if (isPixel(x - 1, y) && oldcolor == (matrix[x - 1][y]) && prevx != x - 1)
            return true;
        return false;
    }

    private boolean isEast(int oldcolor, int x, int y, int prevx, int prevy)
    {
        if (isPixel(x + 1, y) && oldcolor == (matrix[x + 1][y]) && prevx != x + 1)
            return true;
        return false;
    }

    public void dofloodFill(int x, int y, int prevx, int prevy, int oldcolor)
    {
        // The start pixel is always painted, whatever its colour. Neighbours are pushed east,
        // west, south, north, so north pops first; a pixel pushed twice is skipped by the visited
        // check after pop. The visited list persists between calls on one instance.
        ArrayDeque<int[]> stack = new ArrayDeque<int[]>();
        stack.push(new int[] { x, y, prevx, prevy });
        while (!stack.isEmpty())
        {
            int[] p = stack.pop();
            x = p[0];
            y = p[1];
            prevx = p[2];
            prevy = p[3];
            if (IncheckList(x, y))
                continue;
            addToList(x, y);
            if (isEast(oldcolor, x, y, prevx, prevy))
            {
                stack.push(new int[] { x + 1, y, x, y });
            }
            if (isWest(oldcolor, x, y, prevx, prevy))
            {
                stack.push(new int[] { x - 1, y, x, y });
            }
            if (isSouth(oldcolor, x, y, prevx, prevy))
            {
                stack.push(new int[] { x, y + 1, x, y });
            }
            if (isNorth(oldcolor, x, y, prevx, prevy))
            {
                stack.push(new int[] { x, y - 1, x, y });
            }
            data_store[x][y] = newcolor;
        }
    }

    public int[] getDoneData()
    {
        int[] data = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                // Example: with width 4, pixel (1, 2) goes to index 2 * 4 + 1 = 9.
                data[y * width + x] = data_store[x][y];
            }
        }
        return data;
    }

    public floodFill(int[] data, int w, int h, int c)
    {
        matrix = new int[w][h];
        data_store = new int[w][h];
        width = w;
        height = h;
        newcolor = c;
        xlist = new int[width * height];
        ylist = new int[width * height];

        for (int i = 0; i < (width * height); i++)
        {
            xlist[i] = -1;
            ylist[i] = -1;
        }

        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                matrix[x][y] = data[y * width + x];
                data_store[x][y] = data[y * width + x];
            }
        }
    }

}
