// Stand-in replacement of the app's portal server: one part of it.
package portal;

/**
 * A group of paths the server answers. A part is a class with a no-argument constructor, named
 * one a line in portal/parts.txt; {@link #register} adds its handlers with
 * {@code s.on("splash.do", call -> ...)} and may share state with other parts through
 * {@code s.shared(SomeState.class)}.
 */
public interface Part {
	void register(PortalServer s);
}
