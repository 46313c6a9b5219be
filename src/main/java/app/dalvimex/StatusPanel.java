/*
 * Draws a fixed 530 by 50 status strip of sensor boxes into an offscreen image, then copies the
 * image to the screen in one step. Other code sets the public sensor fields and triggers a
 * repaint, and paint reads them all each time. When unpowered, every box is grey and no text is
 * drawn. When powered, the boxes are green, the door, smoke and shock boxes turn red on alarm, and
 * the readings are printed inside.
 */
package app.dalvimex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import app.ui.window.WindowUtils;

public final class StatusPanel extends Component implements MouseListener {
  private Image buffer;
  
  private Graphics bufferGraphics;
  
  public String name;
  
  public boolean powered;
  
  public int voltageA;
  
  public int voltageB;
  
  public int temp1;
  
  public int temp2;
  
  public int humidity;
  
  public int shockLevel;
  
  public boolean doorOpen;
  
  public boolean smoke;
  
  public boolean tamper;
  
  public boolean flood;
  
  @Override
  public final void mousePressed(MouseEvent event) {
    WindowUtils.contains(event, 485, 15, 15, 15);
  }
  
  @Override
  public final void mouseClicked(MouseEvent event) {}
  
  @Override
  public final void mouseReleased(MouseEvent event) {}
  
  @Override
  public final void mouseExited(MouseEvent event) {}
  
  @Override
  public final void mouseEntered(MouseEvent event) {}
  
  /**
   * Painting straight from update skips the default background clear, which together with the
   * offscreen buffer avoids flicker.
   */
  @Override
  public final void update(Graphics g) { paint(g); }
  
  /**
   * The buffer is created here because createImage returns null until the component is
   * displayable, so paint must not run before this.
   */
  @Override
  public final void addNotify() {
    super.addNotify();
    this.buffer = createImage(530, 50);
    this.bufferGraphics = this.buffer.getGraphics();
  }
  
  @Override
  public final void paint(Graphics g) {
    Color color = new Color(150, 150, 150);
    if (this.powered)
      color = Color.green; 
    this.bufferGraphics.setColor(Color.black);
    this.bufferGraphics.fillRect(0, 0, 530, 50);
    this.bufferGraphics.setColor(new Color(0, 100, 0));
    // The small mark at the top right is dark green when unpowered and bright green when powered.
    if (this.powered)
      this.bufferGraphics.setColor(Color.green); 
    this.bufferGraphics.fillRect(520, 5, 5, 5);
    this.bufferGraphics.setColor(color);
    if (this.powered && this.doorOpen)
      this.bufferGraphics.setColor(Color.red); 
    this.bufferGraphics.fillRect(20, 10, 70, 30);
    this.bufferGraphics.setColor(color);
    if (this.powered && this.smoke)
      this.bufferGraphics.setColor(Color.red); 
    this.bufferGraphics.fillRect(100, 10, 70, 30);
    this.bufferGraphics.setColor(color);
    // The humidity box has no alarm colour and always uses the base colour.
    this.bufferGraphics.fillRect(180, 10, 70, 30);
    this.bufferGraphics.setColor(color);
    // Shock counts as an alarm only above 2: level 3 paints the box red and prints Shock, while
    // level 2 stays green and prints No shock.
    if (this.powered && this.shockLevel > 2)
      this.bufferGraphics.setColor(Color.red); 
    this.bufferGraphics.fillRect(260, 10, 70, 30);
    this.bufferGraphics.setColor(color);
    // Four half-height boxes hold the two input voltages and the two temperatures.
    this.bufferGraphics.fillRect(340, 10, 75, 14);
    this.bufferGraphics.fillRect(425, 10, 75, 14);
    this.bufferGraphics.fillRect(340, 26, 75, 14);
    this.bufferGraphics.fillRect(425, 26, 75, 14);
    if (this.powered) {
      this.bufferGraphics.setColor(Color.black);
      this.bufferGraphics.setFont(new Font("Dialog", Font.PLAIN, 12));
      this.bufferGraphics.drawString("Door", 40, 22);
      if (this.doorOpen) {
        this.bufferGraphics.drawString("opened", 32, 35);
      } else {
        this.bufferGraphics.drawString("closed", 35, 35);
      } 
      if (this.smoke) {
        this.bufferGraphics.drawString("Smoke", 115, 30);
      } else {
        this.bufferGraphics.drawString("No smoke", 105, 30);
      } 
      this.bufferGraphics.drawString("Wet " + this.humidity + "%", 195, 30);
      if (this.shockLevel > 2) {
        this.bufferGraphics.drawString("Shock", 278, 30);
      } else {
        this.bufferGraphics.drawString("No shock", 267, 30);
      } 
      this.bufferGraphics.drawString("VinA " + this.voltageA + "V", 345, 22);
      this.bufferGraphics.drawString("VinB " + this.voltageB + "V", 345, 38);
      this.bufferGraphics.drawString("Temp1 " + this.temp1 + "\u00b0C", 428, 22);
      this.bufferGraphics.drawString("Temp2 " + this.temp2 + "\u00b0C", 428, 38);
    } 
    g.drawImage(this.buffer, 0, 0, this);
  }
}
