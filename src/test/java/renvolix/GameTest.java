/*
 * Drives a real Game window through its first menu's items, clicked on the Swing event thread with
 * invokeAndWait, then polls labels and the panel from the test thread to follow the fight running
 * in the background. Each test starts with a freshly shown window whose GamePanel already reports
 * a best robot, and ends by stopping the fight and disposing the window.
 */
package renvolix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Les jobs du menu Jeu, sur une vraie fenêtre Game affichée sous Xvfb. */
public class GameTest {

    /**
     * Indices of items in the first menu; index 3 is not used by these tests.
     */
    private static final int DEMARRER = 0, ARRETER = 1, APPORT = 2, QUITTER = 4;
    private Game game;
    private GamePanel gamePanel;

    @BeforeEach
    public void show() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            game = new Game();
            game.setVisible(true);
        });
        // The GamePanel is found as the CENTER of the BorderLayout of the content pane's first
        // component; waiting for a best robot ensures the panel is set up before a test reads it.
        Container jPanel1 = (Container) game.getContentPane().getComponent(0);
        gamePanel = (GamePanel) ((BorderLayout) jPanel1.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        waitFor(() -> gamePanel.getBestRobot() != null);
    }

    @AfterEach
    public void close() throws Exception {
        click(ARRETER);
        SwingUtilities.invokeAndWait(game::dispose);
    }

    @Test
    public void startShowsTheEightRobots() {
        assertTrue(game.isShowing());
        assertEquals("Robots Fights", game.getTitle());
        assertEquals(8, gamePanel.getRobots().size());
    }

    @Test
    public void demarrerRunsTheFight() throws Exception {
        boolean[] offEventThread = {false};
        // Records whether any text change of the game label happens off the event thread; the |=
        // keeps a single such change from being overwritten.
        game.getGameLabel().addPropertyChangeListener("text", e -> offEventThread[0] |= !EventQueue.isDispatchThread());
        click(DEMARRER);
        assertFalse(item(DEMARRER).isEnabled());
        waitFor(() -> game.getGameLabel().getText().matches("8 / \\d+ combats"));
        String best = game.getBestRobotLabel().getText();
        assertTrue(gamePanel.getRobots().stream().anyMatch(r -> r.getName().equals(best)));
        assertFalse(offEventThread[0]);
    }

    @Test
    public void arreterStopsTheFight() throws Exception {
        click(DEMARRER);
        waitFor(() -> game.getGameLabel().getText().contains("combats"));
        click(ARRETER);
        waitFor(() -> game.getGameLabel().getText().endsWith("--> FINI !!"));
        // Two reads 300 ms apart with an equal fight count show the loop itself stopped, not just
        // the label.
        Thread.sleep(200);
        int fights = gamePanel.getFights();
        Thread.sleep(300);
        assertEquals(fights, gamePanel.getFights());
        assertTrue(item(DEMARRER).isEnabled());
        // Starting, stopping and restarting within one event-thread task must leave exactly one
        // thread running code of Game$1, so a stopped loop ends and restarts do not pile up.
        SwingUtilities.invokeAndWait(() -> {
            item(DEMARRER).doClick(0);
            item(ARRETER).doClick(0);
            item(DEMARRER).doClick(0);
        });
        Thread.sleep(200);
        assertEquals(1, Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().equals("renvolix.Game$1"))).count());
    }

    @Test
    public void apportAddsEightRobots() throws Exception {
        click(DEMARRER);
        click(APPORT);
        // Apport adds eight robots to the eight shown at start, and leaves Demarrer enabled.
        assertEquals(16, gamePanel.getRobots().size());
        assertTrue(item(DEMARRER).isEnabled());
    }

    @Test
    public void quitterClosesTheWindowAndEndsTheFight() throws Exception {
        click(DEMARRER);
        waitFor(() -> game.getGameLabel().getText().contains("combats"));
        click(QUITTER);
        // After Quitter the window is disposed, yet the fight loop must still reach its end label.
        assertFalse(game.isDisplayable());
        waitFor(() -> game.getGameLabel().getText().endsWith("--> FINI !!"));
    }

    private JMenuItem item(int index) {
        return game.getJMenuBar().getMenu(0).getItem(index);
    }

    private void click(int index) throws Exception {
        // invokeAndWait returns only after the item's listeners have run on the event thread.
        SwingUtilities.invokeAndWait(() -> item(index).doClick());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about five seconds), then asserts once more, so a
        // condition never met fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
