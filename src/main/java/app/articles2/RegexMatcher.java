/*
 * Wraps a regex so that a whole line can be tested and its groups read afterwards. The two
 * patterns accept text like "number(12)" or "string(3-4)" and capture what is inside the
 * parentheses.
 */
package app.articles2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexMatcher {

	public static final Pattern numberPattern = Pattern
			.compile("number\\(([0-9\\-]+)\\)");
	public static final Pattern stringPattern = Pattern
			.compile("string\\(([0-9\\-]+)\\)");

	private Pattern pattern;
	private Matcher matcher;

	public RegexMatcher(Pattern regex) {
		this.pattern = regex;
	}

	public String getGroup(int i) {
		return matcher.group(i);
	}

	/**
	 * Must run before getGroup, which reads the matcher set here. After a failed match, getGroup
	 * throws.
	 */
	public boolean matches(String line) {
		matcher = pattern.matcher(line);
		return matcher.matches();
	}
}
