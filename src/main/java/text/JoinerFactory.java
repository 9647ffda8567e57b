/*
 * Creates a StringJoiner with the given delimiter, prefix and suffix.
 */
package text;

import java.util.StringJoiner;

public abstract class JoinerFactory {
	public static StringJoiner newJoiner(CharSequence delimiter,
			CharSequence prefix, CharSequence suffix) {
		return new StringJoiner(delimiter, prefix, suffix);
	}
}
