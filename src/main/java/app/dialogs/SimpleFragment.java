/*
 * ImageFragment subclass that adds no members of its own.
 */
package app.dialogs;

import app.image.ImageFragment;

public class SimpleFragment extends ImageFragment
{
}
