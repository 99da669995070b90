package com.ibm.lpex.editor;

/**
 * The constants of the editor application's preference pages; FileOpenPreferences uses none yet.
 */
public interface EditorConstants
{
}
