/*
 * Centers a shell on its display from the display bounds and the shell's current size.
 */
package prirotor.swt;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SFSWTHelper {

	public static void centerShell(Display display, Shell shell) {
		Rectangle displayRect = display.getBounds();
		Rectangle frameRect = shell.getBounds();
		
		// Each offset is half the leftover space; for example, a 1920-wide display and a 400-wide
		// shell give x = 760, and a shell larger than the display gets a negative offset.
		shell.setLocation((displayRect.width - frameRect.width) / 2,
				(displayRect.height - frameRect.height) / 2);
	}
}
