package ie.galrirel.common;

/**
 * Only the type of an unused field of DcsFormMain.
 */
public class GlassPane
{
}
