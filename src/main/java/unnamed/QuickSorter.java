package unnamed;

/** Sorts faces by which one lies above the other
 */
public class QuickSorter extends BaseMenu {
    /** Number of scan steps taken during the last sort
     */  
    int swapCount;

    
/** The array of faces
 */  
  private Face[] items;
  /** Sorts the faces
   * @param faces The faces to sort
   */  
  public void sort(Face[] faces) {
    this.items = faces;
    swapCount = 0;
    // An empty array gives quickSort(0, -1), whose pivot index is 0 and fails on items[0]; callers
    // must pass at least one face.
    quickSort(0, items.length - 1);
  }

  /** Sorts the faces part by part
   * @param low The first index of the range to sort
   * @param high The last index of the range to sort
   */  
  private void quickSort(int low, int high) {
    // Hoare-style partition: after the loop, every item in low..j is at least as near as the pivot
    // and every item in i..high at most as near.
    int i = low, j = high;
    // -- Get the pivot element from the middle of the list
    Face pivot = items[(low + high) / 2];
    // -- Divide into two lists
    while (i <= j) {
      // -- If the current value from the left list is smaller then
      // -- the pivot element then get the next element from the left list
      while (pivot.isBehind(items[i])) {
        // These scans stop at the pivot itself at the latest, since isBehind is assumed false for a
        // face against itself; otherwise i could run past high.
        i++;
        swapCount++;
      }
      // -- If the current value from the right list is larger then the
      // -- pivot element then get the next element from the right list
      while (items[j].isBehind(pivot)) {
        j--;
        swapCount++;
      }

      // -- If we have found a values in the left list which is smaller than
      // -- the pivot element and if we have found a value in the right list
      // -- which is larger than the pivot element, switch the values
      // -- and move to the next elements
      if (i <= j) {
        // Swapping and stepping both indexes even when i equals j guarantees the loop ends and the
        // two halves shrink.
        swap(i, j);
        i++;
        j--;
      }
    }
    // -- Recursion
    if (low < j)
      quickSort(low, j);
    // Sub-ranges of one element are skipped, so recursion depth follows how evenly the pivot
    // splits the faces.
    if (i < high)
      quickSort(i, high);
  }

  /** Swaps two elements in the list
   * @param i The first element to be swapped
   * @param j The second element to be swapped
   */  
  private void swap(int i, int j) {
    Face temp = items[i];
    items[i] = items[j];
    items[j] = temp;
  }
}
