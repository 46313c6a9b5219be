/*
 * Shows an image in an undecorated window centered on the screen, then hides it after about five
 * seconds. The constructor waits until the image is loaded, shows the window and starts a thread
 * that repaints it every 100 milliseconds before hiding it.
 */
package app.ui.window;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

public final class SplashWindow extends Window implements Runnable {

	public SplashWindow(Frame frame, URL url, int width, int height){
		super(frame);
		image = Toolkit.getDefaultToolkit().getImage(url);
		// Waiting here means the first paint already has the full image rather than a partly
		// loaded one.
		MediaTracker mediatracker = new MediaTracker(frame);
		mediatracker.addImage(image, 0);
		try {
			mediatracker.waitForAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The bounds are fixed at 400x256 around the screen center, whatever the image size.
		WindowUtils.center(this, 400, 256);
		this.setVisible(true);
		Thread thread = new Thread(this);
		thread.start();	
	}
	
	/**
	 * Painting directly skips update's default background clear, which avoids a flicker on each
	 * repaint.
	 */
	public final void update(Graphics g){
		paint(g);
	}
	
	public final void paint(Graphics g){
		g.drawImage(image,0,0,this);
	}

	public final void run(){
		try{
			int count = 0;
			// 50 rounds of 100 ms give about five seconds of display.
			while(count++ < 50){
				Thread.sleep(100);
				repaint();
			}
			this.setVisible(false);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private Image image;
	
}
