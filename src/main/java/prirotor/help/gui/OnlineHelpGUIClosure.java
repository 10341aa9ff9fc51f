/*
 * Window listener that calls the help GUI's exit routine when the user closes its window.
 */
package prirotor.help.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OnlineHelpGUIClosure extends WindowAdapter {
    private final OnlineHelpGUI gui;

    OnlineHelpGUIClosure(OnlineHelpGUI gui) {
        super();
        this.gui = gui;
    }

    public void windowClosing(WindowEvent e) {
        gui.exitOnlineHelpGUI();
    }
}
