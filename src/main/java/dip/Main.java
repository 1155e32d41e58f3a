/*
 * Parses the command-line settings, then opens the windows only if parsing left the GUI flag set,
 * so a failed parse shows its error and ends without windows.
 */
package dip;

import dip.kontroler.Gui;
import dip.kontroler.Parametry;

import javax.swing.JOptionPane;

/**
 * Reads the command-line settings, then opens the windows; errors go to vyridVyjimku.
 */
public class Main {
	private static Gui gui;
	private static Parametry param;
	
	public static void main(String[] args) {
		param = new Parametry();
		try {
			param.nacti(args);
		} catch (Exception e) {
			Main.vyridVyjimku(e);
		}
		try {
			if (param.isGui()) {
				gui = Gui.getInstance();
			}
		} catch (Exception e) {
			Main.vyridVyjimku(e);
		}
	}
	
	/**
	 * Shows the message in an error dialog; a message containing "java" loses everything up to its
	 * first colon, so "java.io.IOException: no file" shows as " no file".
	 */
	public static void vyridVyjimku(Exception e) {
		String zprava = e.getMessage();
		if (zprava != null) {
			if (zprava.contains("java")) {
				int pozice = zprava.indexOf(":");
				if (pozice > 0) {
					zprava = zprava.substring(pozice + 1);
				}
			}
		}
		JOptionPane.showMessageDialog(null, zprava, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
