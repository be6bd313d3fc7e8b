/*
 * Holds the robot list and runs one simulation step each time it paints: bounce off edges, move,
 * draw, resolve collisions, drop dead robots and pick the one with the most life. The Game loop
 * triggers this by repainting, then reads the robot list, fight count and best robot.
 */
package renvolix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import renvolix.robot.Robot;

public class GamePanel extends JPanel {

    /**
     * Creates new form GamePanel
     */
    public GamePanel() {
        initComponents();
        robots = new ArrayList<Robot>();
        fights = 0;
    }

    /**
     * Places the robot before storing it, so its first draw starts from the given point.
     */
    public void addRobot(Robot robot, int x, int y) {
        robot.setLocation(x, y);
        robots.add(robot);
    }

    public void removeRobot(Robot robot) {
        robots.remove(robot);
    }

    public List<Robot> getRobots() {
        return robots;
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.black);
        Rectangle2D.Float background = new Rectangle2D.Float(0, 0, getSize().width, getSize().height);
        g2d.fill(background);
        g2d.setBackground(Color.black);
        g2d.clearRect(0, 0, getWidth(), getHeight());

        // A robot bounces by flipping the sign of its speed only while it is past an edge and
        // still heading outward. For example x = -3 with speedX = -4 becomes speedX = 4, while a
        // robot already moving back keeps its speed.
        for (Robot r : robots) {
            if (r.getLocation().getX() < 0 && r.getSpeedX() < 0) {
                r.setSpeedX(-r.getSpeedX());
            }
            if (r.getLocation().getY() < 0 && r.getSpeedY() < 0) {
                r.setSpeedY(-r.getSpeedY());
            }
            if (r.getLocation().getY() > getHeight() - r.getBody().getHeight() && r.getSpeedY() > 0) {
                r.setSpeedY(-r.getSpeedY());
            }
            if (r.getLocation().getX() > getWidth() - r.getBody().getWidth() && r.getSpeedX() > 0) {
                r.setSpeedX(-r.getSpeedX());
            }
            // move runs before draw, and draw syncs the body shape to the new position, so the
            // collision pass below tests this frame's positions.
            r.move();
            r.draw(g2d);
        }
        //collision
        for (Robot r : robots) {
            // Counts each robot whose collision check reports a hit with another robot.
            if (r.collision(robots)) {
                fights++;
            }
        }

        //verif dead
        for (int i = robots.size() - 1; i >= 0; i--) {
            if (robots.get(i).getLife() <= 0) {
                robots.remove(i);
            }
        }
        if (!robots.isEmpty()) {
            bestRobot = robots.get(0);
        }
        // Starts from the first survivor and switches to any robot with strictly more life, so
        // ties keep the earliest in the list; if none survive, the previous best is kept.
        for (Robot r : robots) {
            if (r!=bestRobot && r.getLife() > bestRobot.getLife()) {
                bestRobot = r;
            }
        }
    }

    public int getFights() {
        return fights;
    }

    public Robot getBestRobot() {
        return bestRobot;
    }

    private void initComponents() {

        setBackground(new Color(0, 0, 0));
        setDoubleBuffered(false);
        setMinimumSize(new Dimension(400, 300));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 300, Short.MAX_VALUE));
    }
    private List<Robot> robots;
    private int fights;
    private Robot bestRobot;
}
