/*
 * Holds only a name, which is also the base of the painting's file names, so release has nothing
 * to free.
 */
package app.painting;

/**
 * One saved painting in the galleries' lists, named as PaintingStore stores it. Its image and
 * thumbnail are read through PaintingStore by name, so it holds no bitmap of its own.
 */
public class Painting {
	public String name;

	public Painting(String name) {
		this.name = name;
	}

	/** Called when the gallery pauses; the painting keeps only its name, so nothing is held. */
	public void release() {
	}
}
