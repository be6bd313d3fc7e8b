/*
 * Models one fighter: position, integer speed per frame, life, force and resistance, plus a Body
 * drawn at its position. GamePanel calls move, draw and collision in that order each frame.
 * collision swaps speeds with the robot it hits and deals damage, and draw renders the body, eyes,
 * name and life bar.
 */
package renvolix.robot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class Robot {

    /**
     * Starts with 100 life, force 3 and resistance 1; the same color serves for the fill and the
     * name text.
     */
    public Robot(int width, int height, Color color, String name) {
        body = new Body(width, height, color, color);
        life = 100;
        resistance = 1;
        force = 3;
        this.name = name;
    }

    /**
     * Adds one frame of speed to the position, truncating the current coordinates to int first.
     */
    public void move() {
        setLocation((int) getLocation().getX() + getSpeedX(), (int) getLocation().getY() + getSpeedY());
    }

    public int getSpeedX() {
        return speedX;
    }

    public void setSpeedX(int speedX) {
        this.speedX = speedX;
    }

    public int getSpeedY() {
        return speedY;
    }

    public void setSpeedY(int speedY) {
        this.speedY = speedY;
    }

    public Body getBody() {
        return body;
    }

    public String getName() {
        return name;
    }

    public void setLocation(int x, int y) {
        position = new Point2D.Float(x, y);
    }

    public Point2D getLocation() {
        return position;
    }

    /**
     * Stops at the first robot in the list whose body intersects this one and swaps speeds with
     * it. A robot's own body always intersects itself, so when this robot is in the list, only
     * robots before it can count as a fight. Reaching itself is a no-op swap that returns false.
     */
    public boolean collision(List<Robot> robots) {
        for (Robot r : robots) {
            if (getBody().intersects(r.getBody().getBounds2D())) {
                int sX = getSpeedX();
                int sY = getSpeedY();
                setSpeedX(r.getSpeedX());
                setSpeedY(r.getSpeedY());
                r.setSpeedX(sX);
                r.setSpeedY(sY);
                if (this != r) {
                    // Each side loses the other's force minus its own resistance: 3 - 1 = 2, so
                    // 100 life drops to 98 and a robot dies after 50 fights. Both then step once
                    // with their swapped speeds to move apart.
                    r.setLife(r.getLife() - getForce() + r.getResistance());
                    setLife(getLife() - r.getForce() + getResistance());
                    r.move();
                    move();
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public void draw(Graphics2D g) {
        //CORPS
        body.setPosition((float) position.getX(), (float) position.getY());
        body.draw(g);

        g.setColor(Color.WHITE);
        //YEUX
        Ellipse2D.Float leftEye = new Ellipse2D.Float((float) (getBody().getCenterX() - 8), (float) (getBody().getY() - 4), 8, 8);
        Ellipse2D.Float rightEye = new Ellipse2D.Float((float) getBody().getCenterX(), (float) (getLocation().getY() - 4), 8, 8);
        g.fill(leftEye);
        g.fill(rightEye);
        //PUPILLES
        Ellipse2D.Float leftInternalEye;
        Ellipse2D.Float rightInternalEye;
        // Below 20 life the pupils turn red and become wider, flatter ellipses. Otherwise each
        // pupil shifts 2 pixels toward the sign of the speed on each axis, so the eyes look where
        // the robot is heading.
        if (life < 20) {
            leftInternalEye = new Ellipse2D.Float((float) (getBody().getCenterX() - 8), (float) (getBody().getY() - 2), 8, 4);
            rightInternalEye = new Ellipse2D.Float((float) getBody().getCenterX(), (float) (getBody().getY() - 2), 8, 4);
            g.setColor(Color.red);
        } else {
            leftInternalEye = new Ellipse2D.Float(
                    (float) (getBody().getCenterX() - 6 + (speedX < 0 ? -2 : speedX > 0 ? 2 : 0)),
                    (float) (getBody().getY() - 2 + (speedY < 0 ? -2 : speedY > 0 ? 2 : 0)),
                    4, 4);
            rightInternalEye = new Ellipse2D.Float(
                    (float) (getBody().getCenterX() + 2 + (speedX < 0 ? -2 : speedX > 0 ? 2 : 0)),
                    (float) (getBody().getY() - 2 + (speedY < 0 ? -2 : speedY > 0 ? 2 : 0)),
                    4, 4);
            g.setColor(Color.black);
        }
        g.fill(leftInternalEye);
        g.fill(rightInternalEye);
        //NOM
        g.setColor(body.getBorderColor());
        g.drawString(getName(), (int) getLocation().getX(), (int) (getLocation().getY() - 10));
        //BARRE DE VIE
        g.setColor(Color.green);
        // The bar scales the body width minus 2 by life out of 100: width 15 at life 50 gives 6.5
        // pixels.
        g.fill(new Rectangle2D.Float((float) getLocation().getX() + 1, (float) (getLocation().getY() + body.getHeight()), (float) ((body.getWidth() - 2) / 100.0 * life), 4));
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getResistance() {
        return resistance;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }
    private Body body;
    private Point2D position;
    private int speedX;
    private int speedY;
    private String name;
    private int life;
    private int force;
    private int resistance;
}
