package com.velvera.buzzcat;

/** The four headings of the snake. */
public enum Direction {
    Up, Down, Left, Right
}
