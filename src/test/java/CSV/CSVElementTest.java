/*
 * Checks how CSVElement splits a line into fields. Quoted fields lose their quotes and doubled
 * quotes collapse to one, and toString quotes such fields back. An optional maximum field count
 * leaves the rest of the line in the last field. prepareValue quotes values that hold commas or
 * quotes and passes null through.
 */
package CSV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CSVElementTest
{
	@Test
	public void splitsQuotedFieldsAndQuotesThemBack()
	{
		// The comma inside the quotes does not split, so this line has two fields, and toString
		// puts the quotes back around the first.
		CSVElement quoted = new CSVElement("\"a,b\",c");
		assertEquals(2, quoted.getFieldCount());
		assertEquals("a,b", quoted.get(0));
		assertEquals("c", quoted.get(1));
		assertEquals("\"a,b\",c", quoted.toString());

		CSVElement doubled = new CSVElement("\"say \"\"hi\"\"\",d");
		assertEquals(2, doubled.getFieldCount());
		assertEquals("say \"hi\"", doubled.get(0));
		assertEquals("d", doubled.get(1));

		CSVElement quotedLast = new CSVElement("1,\"Smith, J\"");
		assertEquals(2, quotedLast.getFieldCount());
		assertEquals("Smith, J", quotedLast.get(1));
		assertEquals("1,\"Smith, J\"", quotedLast.toString());
		assertEquals("say \"hi\"", new CSVElement("x,\"say \"\"hi\"\"\"").get(1));

		// An empty line yields zero fields rather than one empty field.
		assertEquals(0, new CSVElement("").getFieldCount());
	}

	@Test
	public void splitsAtMostMaxFields()
	{
		// With a limit of 3, fields come back raw with their quotes kept, and the third field
		// takes the rest of the line, d,e, commas included.
		CSVElement limited = new CSVElement("a,\"b,c\",d,e", 3);
		assertEquals(3, limited.getFieldCount());
		assertEquals("\"b,c\"", limited.get(1));
		assertEquals("d,e", limited.get(2));

		CSVElement shorter = new CSVElement("a,b", 3);
		assertEquals(2, shorter.getFieldCount());
		assertEquals("b", shorter.get(1));
	}

	@Test
	public void prepareValueQuotesCommasAndQuotes()
	{
		assertEquals("\"a\"\"b\"", CSVElement.prepareValue("a\"b"));
		assertEquals("\"a,b\"", CSVElement.prepareValue("a,b"));
		assertEquals("ab", CSVElement.prepareValue("ab"));
		assertNull(CSVElement.prepareValue(null));
	}
}
