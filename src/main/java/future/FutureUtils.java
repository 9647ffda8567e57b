package future;

import java.util.concurrent.CompletableFuture;

/**
 * Static helpers for futures; abstract so it is not instantiated.
 */
public abstract class FutureUtils {

	/**
	 * Creates a new, not yet completed {@link CompletableFuture}.
	 */
	public static CompletableFuture newFuture() {
		return new CompletableFuture<>();
	}

}
