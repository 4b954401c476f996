import java.awt.Image;

//////////////////////////////////////////////////////////////////////////////
// abstract Class Cards52Set: 52 card set with images.
//////////////////////////////////////////////////////////////////////////////
public abstract class Cards52Set
    extends Cards52 {

  int width, height;
  protected Image imgBack;
  protected Image imgBackground;
  protected Image imgValues;
  protected Image imgColors;
  protected Image imgFaces;

  /**
   * Create a card set decribed by the various Images.
   * @param imgBack the image that describe the back of a card
   * @param imgBackground the image of the background of a card
   * @param imgValues the image that describe the values (1,2,...,10,J,Q,K)
   * @param imgColors the image group of the four colors (Clubs, Hearts, Spades
   * & Diamonds)
   * @param imgFaces the image of the faces (Jack, Queen & King).
   */
  public Cards52Set
      (Image imgBack, Image imgBackground, Image imgValues, Image imgColors,
       Image imgFaces) {
    this.imgBack = imgBack;
    this.imgBackground = imgBackground;
    this.imgValues = imgValues;
    this.imgColors = imgColors;
    this.imgFaces = imgFaces;
    // The card size is taken from the back image. Image.getWidth(null) returns -1 while the image
    // is not yet loaded, so the images must be fully loaded before construction.
    setSize(imgBack.getWidth(null), imgBack.getHeight(null));
  }

  /**
   * This is protected so a subclass can set a size that differs from the back image.
   */
  protected void setSize(int w, int h) {
    this.width = w;
    this.height = h;
  }

  /**
   * return the width (pixels) of a card.
   */
  public int getWidth() {
    return width;
  }

  /**
   * return the height (pixels) of a card.
   */
  public int getHeight() {
    return height;
  }
}
