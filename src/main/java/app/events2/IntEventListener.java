package app.events2;

/**
 * Callback for selecting an item and for opening its more menu, by integer index.
 */
public interface IntEventListener
{

   void onIndexSelected(int index);

   void onMoreClicked(int index);
}
