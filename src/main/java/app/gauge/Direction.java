/*
 * Names the four directions setLevel uses to place a gauge's unfilled rectangle.
 */
package app.gauge;

public enum Direction {

  DOWN, UP, RIGHT, LEFT
}
