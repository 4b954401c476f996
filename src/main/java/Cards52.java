/**
 * Fixes a 52-card deck of 4 colors by 13 cards, so card 14 has color 1 and value 2.
 */
public class Cards52 extends Cards {
  public int getNumCardsByColor() {
    return 13;
  }

  public int getNumColors() {
    return 4;
  }

  public int getTotalNumCards() {
    return 52;
  }
}
