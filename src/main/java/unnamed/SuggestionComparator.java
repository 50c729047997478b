/*
 * Orders HERE SDK Suggestion objects against the words of a query, using the search engine's
 * Collator for every text comparison. Suggestions with different titles are ranked by how many
 * leading title words match the query words, and more matches come first. Ties fall back to
 * collator order of the trimmed titles. Suggestions with equal titles are ordered by place: those
 * without a place go last, and the rest are sorted by address text.
 */
package unnamed;

import com.altevo.navigator.search.engine.SearchEngineHereBase;
import com.here.sdk.search.Suggestion;

import java.text.Collator;
import java.util.Comparator;

public final class SuggestionComparator implements Comparator
{
	public final String[] queryWords;
	public final Collator collator;


	public SuggestionComparator(SearchEngineHereBase engine, String[] queryWords)
	{
		this.queryWords = queryWords;
		this.collator = engine.collator;
	}

	@Override
	public int compare(Object first, Object second)
	{
		Suggestion suggestion = (Suggestion)first;
		Suggestion suggestion2 = (Suggestion)second;
		int result = 0;

		if ( !suggestion.getTitle().equals(suggestion2.getTitle()) )
		{
			String[] titleWords1 = suggestion.getTitle().split("\\s+");
			String[] titleWords2 = suggestion2.getTitle().split("\\s+");
			int counter1 = 0;
			int counter2 = 0;

			// Counts matches word by word. Every word but the last compared one must match
			// exactly, and the count stops at the first mismatch. The last compared word only
			// needs to match as a prefix. For the query "main st", the title "main street" scores
			// 2 and "maple street" scores 0, so "main street" sorts first.
			int minLen = Math.min(titleWords1.length, queryWords.length);

			for (int i=0; i<minLen; i++)
			{
				if (i < (minLen - 1))
				{
					if ( collator.equals(titleWords1[i], queryWords[i]) )
						counter1++;
					else
						break;
				}
				else if ( collator.equals(titleWords1[i].substring(0, Math.min(titleWords1[i].length(), queryWords[i].length())), queryWords[i].substring(0, Math.min(titleWords1[i].length(), queryWords[i].length()))) )
					counter1++;
			}

			minLen = Math.min(titleWords2.length, queryWords.length);

			for (int i=0; i<minLen; i++)
			{
				if (i < (minLen - 1))
				{
					if ( collator.equals(titleWords2[i], queryWords[i]) )
						counter2++;
					else
						break;
				}
				else if ( collator.equals(titleWords2[i].substring(0, Math.min(titleWords2[i].length(), queryWords[i].length())), queryWords[i].substring(0, Math.min(titleWords2[i].length(), queryWords[i].length()))) )
					counter2++;
			}

			// A higher count returns -1, which puts that suggestion earlier.
			if (counter1 == counter2)
				return collator.compare(suggestion.getTitle().trim(), suggestion2.getTitle().trim());
			else
				return (counter1 > counter2) ? -1 : 1;
		}

		// Two suggestions without a place compare as equal.
		if (suggestion.getPlace() == null || suggestion2.getPlace() == null)
		{
			if(suggestion.getPlace() == null)
			{
				if(suggestion2.getPlace() == null)
					return 0;
				else
					return 1;
			}
			else
				return -1;
		}

		result = collator.compare(suggestion.getPlace().getAddress().addressText, suggestion2.getPlace().getAddress().addressText);

		return result;
	}
}
