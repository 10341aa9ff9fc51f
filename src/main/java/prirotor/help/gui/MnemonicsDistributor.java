/*
 * Hands out mnemonic characters and accelerator keystrokes so that no two controls in the same
 * focus space share one. Both registries are static, so assignments persist across calls and
 * callers. A focus space is any string naming a group of controls, created on first use. Each
 * request tries the caller's candidate characters in order and records the first free one for the
 * given component.
 */
package prirotor.help.gui;

import java.awt.event.InputEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import prirotor.help.common.Setup;
import prirotor.support.SimpleLog;

public class MnemonicsDistributor {

    protected static MnemonicMapping mnemonicsMap = new MnemonicMapping();
    protected static AcceleratorMapping acceleratorMap = new AcceleratorMapping();

    /**
     * Returns the first candidate not yet taken in the focus space as a one-character string,
     * after recording it for the button; the button itself is not changed. Case matters, so 'f'
     * and 'F' are different keys. Example: candidates "File" with F taken yield "i". A null button
     * or no free candidate logs a message and returns null.
     */
    public static String getMnemonic(AbstractButton button,
                                                    String mnemonics,
                                                    String focusSpace) {
        if (button != null) {
            for (int k = 0; k < mnemonics.length(); ++k) {
                if (!(mnemonicsMap.isMapped(mnemonics.charAt(k), focusSpace))) {
                    mnemonicsMap.map(button, mnemonics.charAt(k), focusSpace);
                    return "" + mnemonics.charAt(k);
                }
            }
        }
        Setup.log("MnemonicsDistributor.getMnemonic(" +
                   mnemonics + ", " + focusSpace + ")",
                   SimpleLog.DETAIL,
                   "Couldn't find a suitable mnemonic.");
        return null;
    }

    /**
     * Tries every candidate with Alt before any with Meta, so Meta is used only once all Alt
     * combinations are taken. Example: candidates "ab" with Alt+a and Alt+b taken yield Meta+a.
     * The menu item is not modified; the caller installs the returned keystroke.
     */
    public static KeyStroke getAccelerator(JMenuItem menuItem,
                                                           String accelerators,
                                                           String focusSpace) {
        if (menuItem != null) {
            int modifiers = InputEvent.ALT_MASK;

            for (int k = 0; k < accelerators.length(); ++k) {
                KeyStroke acceleratorKey =
                    KeyStroke.getKeyStroke(accelerators.charAt(k),
                                           modifiers);
                if (!(acceleratorMap.isMapped(acceleratorKey, focusSpace))) {
                    acceleratorMap.map(menuItem, acceleratorKey, focusSpace);
                    return acceleratorKey;
                }
            }

            modifiers = InputEvent.META_MASK;

            for (int k = 0; k < accelerators.length(); ++k) {
                KeyStroke acceleratorKey =
                    KeyStroke.getKeyStroke(accelerators.charAt(k),
                                           modifiers);
                if (!(acceleratorMap.isMapped(acceleratorKey, focusSpace))) {
                    acceleratorMap.map(menuItem, acceleratorKey, focusSpace);
                    return acceleratorKey;
                }
            }
        }
        Setup.log("MnemonicsDistributor.getAccelerator(" +
                   accelerators + ", " + focusSpace + ")",
                   SimpleLog.DETAIL,
                   "Couldn't find a suitable accelerator.");
        return null;
    }

    /**
     * Keeps two parallel vectors: the focus space at index i owns the character-to-button table at
     * the same index in mnemonicMappings.
     */
    static class MnemonicMapping {

        protected Vector focusSpaces = new Vector();
        protected Vector mnemonicMappings = new Vector();

        public boolean isMapped(char mnemonic, String focusSpace) {
            return (getMnemonicMapping(focusSpace)).containsKey(new Character(mnemonic));
        }

        protected void map(AbstractButton button, char mnemonic, String focusSpace) {
            (getMnemonicMapping(focusSpace)).put(new Character(mnemonic), button);
        }

        protected AbstractButton getMapped(char mnemonic, String focusSpace) {
            return (AbstractButton) (getMnemonicMapping(focusSpace)).get(new Character(mnemonic));
        }

        /**
         * Looking up an unknown focus space registers it with an empty table, so even isMapped
         * creates entries. Both vectors grow together, which keeps their indices aligned.
         */
        protected Hashtable getMnemonicMapping(String focusSpace) {
            int index = focusSpaces.indexOf(focusSpace);
            if (index < 0) {
                focusSpaces.addElement(focusSpace);
                mnemonicMappings.addElement(new Hashtable());
                index = focusSpaces.size() - 1;
            }
            return (Hashtable) mnemonicMappings.elementAt(index);
        }
    }

    /**
     * Uses the same parallel-vector scheme as MnemonicMapping, keyed by keystroke; equal
     * keystrokes compare equal, so a repeated combination is found.
     */
    static class AcceleratorMapping {

        protected Vector focusSpaces = new Vector();
        protected Vector acceleratorMappings = new Vector();

        public boolean isMapped(KeyStroke mnemonic, String focusSpace) {
            return getAcceleratorMapping(focusSpace).containsKey(mnemonic);
        }

        protected void map(JMenuItem menuItem, KeyStroke accelerator, String focusSpace) {
            (getAcceleratorMapping(focusSpace)).put(accelerator, menuItem);
        }

        protected JMenuItem getMapped(KeyStroke mnemonic, String focusSpace) {
            return (JMenuItem) (getAcceleratorMapping(focusSpace)).get(mnemonic);
        }

        protected Hashtable getAcceleratorMapping(String focusSpace) {
            int index = focusSpaces.indexOf(focusSpace);
            if (index < 0) {
                focusSpaces.addElement(focusSpace);
                acceleratorMappings.addElement(new Hashtable());
                index = focusSpaces.size() - 1;
            }
            return (Hashtable) acceleratorMappings.elementAt(index);
        }
    }
}
