/*
 * Checks GamePanel's combat rules without a window. Each test places robots through add, runs one
 * round by calling paintComponent on a 400 by 300 off-screen image, then checks speeds, positions,
 * life, fight count and the best robot.
 */
package renvolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import renvolix.robot.Body;
import renvolix.robot.Robot;

/** Les règles du combat, en peignant un GamePanel hors écran. */
public class GamePanelTest {

    private final GamePanel panel = new GamePanel();

    /**
     * Makes a 10 by 10 robot named after the current robot count (R0, R1 and so on), so names
     * differ, and places it at x, y with the given speed.
     */
    private Robot add(int x, int y, int speedX, int speedY) {
        Robot robot = new Robot(10, 10, Color.red, "R" + panel.getRobots().size());
        robot.setSpeedX(speedX);
        robot.setSpeedY(speedY);
        panel.addRobot(robot, x, y);
        return robot;
    }

    /**
     * The expected wall positions in robotsTurnBackAtTheWalls rely on this 400 by 300 size being
     * set before painting.
     */
    private void paint() {
        panel.setSize(400, 300);
        panel.paintComponent(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
    }

    @Test
    public void robotsTurnBackAtTheWalls() {
        Robot topLeft = add(-1, -1, -3, -2);
        Robot bottomRight = add(391, 291, 3, 2);
        paint();
        assertEquals(3, topLeft.getSpeedX());
        assertEquals(2, topLeft.getSpeedY());
        // Expected values equal the start moved by the reversed speed: -1 + 3 gives x 2, and 291 -
        // 2 gives y 289.
        assertEquals(2.0, topLeft.getLocation().getX());
        assertEquals(-3, bottomRight.getSpeedX());
        assertEquals(-2, bottomRight.getSpeedY());
        assertEquals(289.0, bottomRight.getLocation().getY());
    }

    @Test
    public void touchingRobotsFightAndSwapSpeeds() {
        // The robots start 5 apart with 10-wide bodies, so they overlap: each loses 2 life and
        // they exchange speed vectors.
        Robot a = add(100, 100, 2, 0);
        Robot b = add(105, 100, -2, 1);
        paint();
        assertEquals(1, panel.getFights());
        assertEquals(98, a.getLife());
        assertEquals(98, b.getLife());
        assertEquals(-2, a.getSpeedX());
        assertEquals(1, a.getSpeedY());
        assertEquals(2, b.getSpeedX());
        assertEquals(0, b.getSpeedY());
    }

    @Test
    public void deadRobotsAreRemovedAndBestHasMostLife() {
        // No robot moves and they stand 100 apart, so none collide; only the one at 0 life is
        // removed, and 80 beats 50 for best.
        add(50, 50, 0, 0).setLife(50);
        Robot dead = add(150, 50, 0, 0);
        dead.setLife(0);
        Robot best = add(250, 50, 0, 0);
        best.setLife(80);
        paint();
        assertEquals(2, panel.getRobots().size());
        assertFalse(panel.getRobots().contains(dead));
        assertSame(best, panel.getBestRobot());
    }

    @Test
    public void lastTwoRobotsDyingTogetherKeepTheBestRobot() {
        Robot a = add(100, 100, 0, 0);
        Robot b = add(100, 100, 0, 0);
        paint();
        Robot best = panel.getBestRobot();
        // Both share a spot, so the next round is a fight costing 2 each, taking 2 to 0; the best
        // found before must outlive the now empty panel.
        a.setLife(2);
        b.setLife(2);
        paint();
        assertTrue(panel.getRobots().isEmpty());
        assertSame(best, panel.getBestRobot());
    }

    @Test
    public void bodySidesStayWithinBounds() {
        // The first two constructor arguments act as body width and height, clamped to
        // MIN_LENGTH..MAX_LENGTH; 12 lies inside and is kept.
        Body big = new Robot(30, 1, Color.red, "Big").getBody();
        assertEquals(Body.MAX_LENGTH, big.getWidth());
        assertEquals(Body.MIN_LENGTH, big.getHeight());
        Body small = new Robot(1, 12, Color.red, "Small").getBody();
        assertEquals(Body.MIN_LENGTH, small.getWidth());
        assertEquals(12, small.getHeight());
    }
}
