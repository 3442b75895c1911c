package app.events2;

/**
 * Callback for selecting and deselecting an item by integer index.
 */
public interface IntEventListener
{

   void onIndexSelected(int index);

   void onIndexDeselected(int i);
}
