package com.ibm.lpex.core;

/**
 * Contains static methods that implement the word-level actions.
 */
final class WordActions
{
/**
 * Moves the cursor to the beginning of the next word, if any,
 * starting at the specified position within 'element'.
 *
 * Returns true if the cursor was moved to a new word, false if not.
 */
static boolean nextWord
  (View view, Element element, int position)
{
   // A null element moves nothing and returns false.
   if (element != null)
   {
	Element eWord = element;
	int pWord = position;
	// if eWord isn't visible, don't start searching in it
	if (eWord.show())
	{
	    // find the next visible element
	    eWord = eWord.nextVisibleNonShow(view);
	    if (eWord != null)   pWord = 0;
	}
   	while (eWord != null)
   	{
        // find next word in eWord starting from pWord
		pWord = nextWordPosition(view, eWord, pWord);
		// move cursor to new element and position
		if (pWord != 0)
		{
			// nextWordPosition() returns 0 for "no word", so any nonzero result is a hit.
			// Otherwise the search resumes at position 0 of the next visible element.
			view.documentPosition().jump(eWord, pWord);
			return true;
		}
		eWord = eWord.nextVisibleNonShow(view);
		pWord = 0;
   	}
   }

   return false;
}

/**
 * Moves the cursor to the end of the next word, if any,
 * starting at the specified position within 'element'.
 *
 * Returns true if the cursor was moved to a new word, false if not.
 */
static boolean nextWordEnd
  (View view, Element element, int position, int eolOffset)
{
   if (element != null)
   {
	Element eWord = element;
	// The search runs eolOffset positions earlier and the result is shifted back. For example,
	// with eolOffset 1 and position 5 the search starts at 4, and a result of 9 puts the cursor at
	// 10.
	int pWord = position - eolOffset;
	// if eWord isn't visible, don't start searching in it
	if (eWord.show())
	{
	    // find the next visible element
	    eWord = eWord.nextVisibleNonShow(view);
	    // -1 is the start value used for each further element.
	    if (eWord != null)   pWord = -1;
	}
   	while (eWord != null)
   	{
        // find next word end in eWord starting from pWord
		pWord = nextWordEndPosition(view, eWord, pWord);
		// move cursor to new element and position
		if (pWord >= 0)
		{
            pWord += eolOffset;
            // A result of 0 becomes 1, the lowest position this method jumps to.
            if (pWord == 0)   pWord = 1;
			view.documentPosition().jump(eWord, pWord);
			return true;
		}
		eWord = eWord.nextVisibleNonShow(view);
		pWord = -1;
   	}
   }

   return false;
}

/**
 * Moves the cursor to the beginning of the previous word, if any,
 * starting at the specified position within 'element'.
 *
 * Returns true if the cursor was moved to a new word, false if not.
 */
static boolean prevWord
  (View view, Element element, int position)
{
   if (element != null)
   {
	Element eWord = element;
	int pWord = position;
	// if eWord isn't visible, don't start searching in it
	if (eWord.show())
	{
	    // find the previous visible element
	    eWord = eWord.prevVisibleNonShow(view);
	    // Searching backward in a new element starts one past its last character.
	    if (eWord != null)   pWord = eWord.end() + 1;
	}
   	while (eWord != null)
   	{
        // find previous word in eWord starting from pWord
		pWord = prevWordPosition(view, eWord, pWord);
		// move cursor to new element and position
		if (pWord != 0)
		{
			view.documentPosition().jump(eWord, pWord);
			return true;
		}
		eWord = eWord.prevVisibleNonShow(view);
		if (eWord != null)   pWord= eWord.end() + 1;
   	}
   }

   return false;
}

/**
 * Moves the cursor to the end of the previous word, if any,
 * starting at the specified position within 'element'.
 *
 * Returns true if the cursor was moved to a new word, false if not.
 */
static boolean prevWordEnd
  (View view, Element element, int position, int eolOffset)
{
   if (element != null)
   {
	Element eWord = element;
	int pWord = position - eolOffset;
	// if eWord isn't visible, don't start searching in it
	if (eWord.show())
	{
	    // find the previous visible element
	    eWord = eWord.prevVisibleNonShow(view);
	    if (eWord != null)   pWord = eWord.end() + 1;
	}
   	while (eWord != null)
   	{
        // find previous word end in eWord starting from pWord
		pWord = prevWordEndPosition(view, eWord, pWord);
		// move cursor to new element and position
		if (pWord >= 0)
		{
            pWord += eolOffset;
            if (pWord == 0)   pWord = 1;
			view.documentPosition().jump(eWord, pWord);
			return true;
		}
		eWord = eWord.prevVisibleNonShow(view);
		if (eWord != null)   pWord= eWord.end() + 1;
   	}
   }

   return false;
}

static void doBlockMarkWordAction
  (View view, int count, boolean next)
{
    DocumentPosition cursor = view.documentPosition();
    Element e = cursor.element();
    // With no current element there is nothing to mark.
    if (e == null)   return;
	Block block = view.block();
	// clear the block if it is of type 4, or if it belongs to another view
	if (block.type() == 4
		||
		block.view() != view)
	{
		// A type 4 block, or a block owned by another view, is cleared before this view
		// re-anchors.
		block.clear();
	}
	// with no block set and a default block type of 4, start a type 1 block
	if (block.type() == 0
		&&
		BlockCommand.DefaultTypeParameter.getParameter().currentValue(view) == 4)
    {
		// With no block and a default block type of 4, a type 1 block is started instead.
		block.set(1, view);
    }
	// otherwise anchor block at current cursor position
	else    block.set(view);

    // The cursor and anchor are re-read on every repetition, because each step moves the cursor
    // and resets the block.
    for (int i = 0; i < count; i++)
	// while there are more actions to do
	{
		e = cursor.element();
		int p = cursor.position();
		Element eAnchor = block.anchorElement();
		int pAnchor = block.anchorPosition();

		// action is to go to next word
		if (next)
		{
			boolean atAnchor =
				block.anchorAtTop();
			if (eAnchor == e &&  pAnchor == p)
				atAnchor = true;
			if (atAnchor)
			{
				// Type 1 blocks search word ends with an eolOffset of 1; all other types use 0.
				if (block.type() == 1)
					WordActions.nextWordEnd(view, e, p, 1);
				else    WordActions.nextWordEnd(view, e, p, 0);
				block.set(view);
			}
			else    // we must be at the beginning of a word
			{
				WordActions.nextWord(view, e, p);
				block.set(view);
				if (block.anchorAtTop() ||
						(eAnchor == cursor.element() &&
						 pAnchor == cursor.position()))
				{
					// When the word move lands on the anchor, or crosses it so that the anchor is
					// now at the top, the cursor is returned to the anchor and the block reset.
					cursor.jump(eAnchor, pAnchor);
					block.set(view);
				}
			}
		}
		else    // action is to go to previous word
		{
			boolean atAnchor =
				!block.anchorAtTop();
			if (eAnchor == e &&  pAnchor == p)
				atAnchor = true;
			if (atAnchor)
			{
				WordActions.prevWord(view, e, p);
				block.set(view);
			}
			else // we must be at the end of a word
			{
				if (block.type() == 1)
					WordActions.prevWordEnd(view, e, p, 1);
				else    WordActions.prevWordEnd(view, e, p, 0);
				block.set(view);
				// The cursor stays only when the anchor is at the top and the move changed the
				// cursor; otherwise it returns to the anchor.
				if (block.anchorAtTop() &&
						(e != cursor.element() ||
						 p != cursor.position()))   ;
				else
				{
					cursor.jump(eAnchor, pAnchor);
					block.set(view);
				}
			}
		}
	}
}

/**
 * Returns the position of the next word, if any, after 'position' within
 * 'element', using the view's word iterator options.  Returns
 * 0 if there is no more word in the element.
 */
static int nextWordPosition
  (View view, Element element, int position)
{
    // Each query builds an iterator with the view's current word options and disposes it before
    // returning.
    ElementIterator ei = new ElementIterator(view, element, view.wordIterOptions());
    position = ei.nextWord(position);
    ei.dispose();
    return position;
}

/**
 * Returns the position after the next word, if any, after 'position'
 * within 'element', using the view's word iterator options.
 * Returns -1 if there is no more word in the element.
 */
static int nextWordEndPosition
  (View view, Element element, int position)
{
    ElementIterator ei = new ElementIterator(view, element, view.wordIterOptions());
    position = ei.nextWordEnd(position);
    ei.dispose();
    return position;
}

/**
 * Returns the position of the previous word, if any, before 'position'
 * within 'element', using the view's word iterator options.
 * Returns 0 if there is no previous word in the element.
 */
static int prevWordPosition
  (View view, Element element, int position)
{
    ElementIterator ei = new ElementIterator(view, element, view.wordIterOptions());
    position = ei.prevWord(position);
    ei.dispose();
    return position;
}

/**
 * Returns the position after the previous word, if any, before
 * 'position' within 'element', using the view's word iterator
 * options.  Returns -1 if there is no previous word in the element.
 */
static int prevWordEndPosition
  (View view, Element element, int position)
{
    ElementIterator ei = new ElementIterator(view, element, view.wordIterOptions());
    position = ei.prevWordEnd(position);
    ei.dispose();
    return position;
}

}
