/*
 * A rounded rectangle with a fixed size and a fill color, moved by Robot through setPosition and
 * painted by filling itself.
 */
package renvolix.robot;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;

public class Body extends RoundRectangle2D.Float {

    public static int MAX_LENGTH = 20;
    public static int MIN_LENGTH = 5;
    private Color bgColor;
    private Color borderColor;
    private Point2D position;

    /**
     * Width and height are clamped to MIN_LENGTH..MAX_LENGTH, so a request of 25 becomes 20 and 3
     * becomes 5. The rectangle starts at the origin with corner arcs of 4.
     */
    public Body(int width, int height, Color bgColor, Color borderColor) {
        if (width > MAX_LENGTH) {
            this.width = MAX_LENGTH;
        } else if (width < MIN_LENGTH) {
            this.width = MIN_LENGTH;
        } else {
            this.width = width;
        }
        if (height > MAX_LENGTH) {
            this.height = MAX_LENGTH;
        } else if (height < MIN_LENGTH) {
            this.height = MIN_LENGTH;
        } else {
            this.height = height;
        }
        this.bgColor = bgColor;
        this.borderColor = borderColor;
        position = new Point2D.Float(0, 0);
        setRoundRect(position.getX(), position.getY(), this.width, this.height, 4, 4);
    }

    public void setPosition(float x, float y) {
        position = new Point2D.Float(x, y);
        setRoundRect(position.getX(), position.getY(), width, height, 4, 4);
    }

    public Color getBgColor() {
        return bgColor;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * Only the fill color is used here; Robot uses the border color for the name text.
     */
    public void draw(Graphics2D g) {
        g.setColor(bgColor);
        g.fill(this);
    }
}
