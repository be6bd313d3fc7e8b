/*
 * Builds the game window, seeds the arena with eight robots and drives the match from a background
 * thread. The start menu item calls startGame. Its thread wakes every 20 ms, asks the GamePanel to
 * repaint and posts label updates to the Swing event queue; the panel's paint step is where robots
 * move, fight and die. The volatile inGame flag is shared between the menu handlers on the event
 * thread and the loop. Stopping, quitting and adding robots clear it, and the loop also ends once
 * one robot or none is left. startGame waits for any earlier loop thread to end before starting a
 * new one.
 */
package renvolix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Random;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import renvolix.robot.Robot;

public class Game extends JFrame {

    /**
     * Creates new form Game
     */
    public Game() {
        // initComponents has to run first because it creates jPanel1; the game panel is then added
        // to its center, above the status bar placed in the south.
        initComponents();
        gamePanel = new GamePanel();
        setPreferredSize(new Dimension(500, 500));
        setSize(new Dimension(500, 500));
        jPanel1.add(gamePanel, BorderLayout.CENTER);
        inGame = false;
        // Seeds the first eight robots so the arena is populated before the window is shown.
        initGame();
    }

    /**
     * Appends eight robots at fixed positions, then gives every robot in the panel, older ones
     * included, new random speeds. The list is not cleared, so each call adds to whatever is left.
     * Clearing inGame here stops a running loop after its current pass.
     */
    private void initGame() {
        inGame = false;
        gamePanel.addRobot(new Robot(15, 20, Color.yellow, "Arthur"), 100, 100);
        gamePanel.addRobot(new Robot(20, 20, Color.orange, "X3PO"), 130, 180);
        gamePanel.addRobot(new Robot(10, 10, Color.cyan, "R2D2"), 230, 280);
        gamePanel.addRobot(new Robot(15, 10, Color.red, "Billy"), 200, 170);
        gamePanel.addRobot(new Robot(20, 15, Color.blue, "BLUA"), 130, 230);
        gamePanel.addRobot(new Robot(16, 10, Color.GREEN, "Grass47"), 230, 380);
        gamePanel.addRobot(new Robot(20, 18, Color.gray, "Fad2"), 420, 230);
        gamePanel.addRobot(new Robot(12, 10, Color.pink, "Porcinet"), 400, 380);
        Random ran = new Random();
        for (Robot r : gamePanel.getRobots()) {
            // nextDouble() * 10 truncates to 0..9, so each speed component is -5..4; for example
            // 0.73 gives 7 - 5 = 2 pixels per frame. Zero is possible and leaves the robot still
            // on that axis.
            r.setSpeedX((int) (ran.nextDouble() * 10) - 5);
            r.setSpeedY((int) (ran.nextDouble() * 10) - 5);
        }
    }

    /**
     * Waits for the previous loop thread so a new loop does not start while the old one still
     * runs; an interrupted wait is ignored and the new loop starts anyway.
     */
    public void startGame() {
        try {
            if (gameThread != null) {
                gameThread.join();
            }
        } catch (InterruptedException ex) {
        }
        inGame = true;
        gameThread = new Thread(new Runnable() {
            public void run() {
                inGame = true;
                // The loop runs while more than one robot remains and no handler has cleared the
                // flag.
                while (gamePanel.getRobots().size() > 1 && inGame) {
                    try {
                        // The 20 ms pause sets the pace: about 50 simulation steps per second,
                        // since each repaint both moves and draws the robots.
                        Thread.sleep(20);
                    } catch (InterruptedException ex) {
                    }
                    new Thread(new Runnable() {
                        public void run() {
                            gamePanel.repaint();
                        }
                    }).start();
                    // Label text is set through the event queue so Swing components are touched
                    // only on the event thread.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            getGameLabel().setText(gamePanel.getRobots().size() + " / " + gamePanel.getFights() + " combats");
                            // The best robot's name comes from the panel's latest paint pass.
                            getBestRobotLabel().setText(gamePanel.getBestRobot().getName());
                        }
                    });
                }
                // After the loop ends, by elimination or by a stop request, the final status shows
                // the remaining count, the total fights and the end marker.
                inGame = false;
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        getGameLabel().setText(gamePanel.getRobots().size() + " / " + gamePanel.getFights() + " combats"
                                + "     --> FINI !!");
                    }
                });
            }
        });
        gameThread.start();
    }

    public JLabel getBestRobotLabel() {
        return bestRobotLabel;
    }

    public JLabel getGameLabel() {
        return gameLabel;
    }

    /**
     * Builds a non-resizable frame whose content holds jPanel1 with a status bar at the bottom and
     * the menu bar at the top. The status bar has a caption, the robot and fight count, and the
     * best robot's name. pack() runs here, before the constructor sets the size to 500 by 500.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        statusPanel = new JPanel();
        gameLabel = new JLabel();
        bestRobotLabel = new JLabel();
        jLabel3 = new JLabel();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem2 = new JMenuItem();
        jMenuItem5 = new JMenuItem();
        jMenuItem3 = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        jMenuItem4 = new JMenuItem();
        jMenu2 = new JMenu();
        jMenuItem1 = new JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Robots Fights");
        setBackground(new Color(0, 0, 0));
        setLocationByPlatform(true);
        setResizable(false);
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.LINE_AXIS));

        jPanel1.setBackground(new Color(0, 0, 0));
        jPanel1.setForeground(new Color(0, 255, 0));
        jPanel1.setLayout(new BorderLayout());

        statusPanel.setMaximumSize(new Dimension(32767, 25));
        statusPanel.setMinimumSize(new Dimension(150, 25));
        statusPanel.setOpaque(false);
        statusPanel.setPreferredSize(new Dimension(400, 25));
        statusPanel.setLayout(new BorderLayout());

        gameLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        gameLabel.setForeground(new Color(255, 255, 255));
        gameLabel.setText("X / X combats");
        gameLabel.setToolTipText("Compte rendu du jeu en cours");
        statusPanel.add(gameLabel, BorderLayout.CENTER);

        bestRobotLabel.setForeground(new Color(255, 255, 255));
        bestRobotLabel.setText("Best !");
        statusPanel.add(bestRobotLabel, BorderLayout.LINE_END);

        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel3.setForeground(new Color(255, 255, 255));
        jLabel3.setText("Robots : ");
        statusPanel.add(jLabel3, BorderLayout.LINE_START);

        jPanel1.add(statusPanel, BorderLayout.SOUTH);

        getContentPane().add(jPanel1);

        jMenu1.setText("Jeu");

        // Each game menu item has a Ctrl shortcut: D starts, S stops, N adds robots and Q quits.
        jMenuItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, java.awt.Event.CTRL_MASK));
        jMenuItem2.setText("Démarrer");
        jMenuItem2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem2ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem2);

        jMenuItem5.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.Event.CTRL_MASK));
        jMenuItem5.setText("Arrêter");
        jMenuItem5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem5ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem5);

        jMenuItem3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, java.awt.Event.CTRL_MASK));
        jMenuItem3.setText("Apport en robots");
        jMenuItem3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem3);
        jMenu1.add(jSeparator1);

        jMenuItem4.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, java.awt.Event.CTRL_MASK));
        jMenuItem4.setText("Quitter");
        jMenuItem4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem4ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem4);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("?");

        jMenuItem1.setText("Acme Studio");
        jMenu2.add(jMenuItem1);

        jMenuBar1.add(jMenu2);

        setJMenuBar(jMenuBar1);

        pack();
    }

    /**
     * Start is disabled while a match runs; stopping or adding robots re-enables it.
     */
    private void jMenuItem2ActionPerformed(ActionEvent evt) {
        startGame();
        jMenuItem2.setEnabled(false);
    }

    /**
     * initGame also clears inGame, so adding robots halts a running match, which must then be
     * started again.
     */
    private void jMenuItem3ActionPerformed(ActionEvent evt) {
        initGame();
        jMenuItem2.setEnabled(true);
    }

    /**
     * Clearing the flag lets the loop thread leave its loop before the window is disposed.
     */
    private void jMenuItem4ActionPerformed(ActionEvent evt) {
        inGame = false;
        dispose();
    }

    /**
     * The loop sees the cleared flag after its current 20 ms step and posts the final status.
     */
    private void jMenuItem5ActionPerformed(ActionEvent evt) {
        inGame = false;
        jMenuItem2.setEnabled(true);
    }

    public static void main(String args[]) {
        // Creates and shows the frame on the event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Game().setVisible(true);
            }
        });
    }

    private GamePanel gamePanel;
    private Thread gameThread;
    /**
     * volatile because menu handlers on the event thread write it and the loop thread reads it.
     */
    private volatile boolean inGame;
    private JLabel bestRobotLabel;
    private JLabel gameLabel;
    private JLabel jLabel3;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;
    private JPanel jPanel1;
    private JPopupMenu.Separator jSeparator1;
    private JPanel statusPanel;
}
