/*
 * Runs a command block against the sample service's variables to check that data source commands
 * pass field values as parameters. A title with quotes must be stored and found again as written,
 * and a value shaped like an SQL condition must match nothing.
 */
package exir.data;

import static org.junit.Assert.assertEquals;

import com.ralvivik.mobile.portal.services.ServiceItem;

import exir.command.CommandExecutor;
import exir.util.XmlParser;
import exir.view.PageView;

import host.StartProgram;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Properties' SQL takes the values of the service's XML as parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {
    @Test
    public void valuesAreParametersNotSql() throws Exception {
        StartProgram.run(1500);
        ServiceItem item = ServiceItem.create(1);
        PageView nav = item.getNavigator();
        // The title holds both a single and a double quote, which would break a query built by
        // pasting the text in.
        String quoted = "it's \"x\"";
        nav.getVariable("$title").setValue(quoted);
        // The block inserts the quoted title, selects every department into $all, selects by that
        // title into $rows, selects by the condition-like text into $none, reads row 0 of $rows,
        // and counts $all and $none.
        new CommandExecutor(XmlParser.parse(new StringReader("<b><vars><var name='$all' type='dataSource'/>"
                + "<var name='$none' type='dataSource'/></vars>"
                + "<dataSourceInsert toDataSourceName='departments'><f name='title' value='$title'/></dataSourceInsert>"
                + "<dataSourceSelect fromDataSourceName='departments' toDataSourceName='$all'/>"
                + "<dataSourceSelect fromDataSourceName='departments' toDataSourceName='$rows'><f name='title' value='$title'/></dataSourceSelect>"
                + "<dataSourceSelect fromDataSourceName='departments' toDataSourceName='$none'>"
                + "<f name='title' value=\"x' OR '1'='1\"/></dataSourceSelect>"
                + "<dataSourceSelectRow dataSource='$rows' rowIndex='0' toVariable='$row'/>"
                + "<dataSourceCount dataSource='$all' toVariable='$count'/>"
                + "<dataSourceCount dataSource='$none' toVariable='$left'/></b>")), nav.getVariables(), item).execute();
        // $count of 4 includes the inserted row.
        assertEquals(4, nav.getVariable("$count").getInt());
        assertEquals(quoted, nav.getVariable("$row").getRow().getField("title"));
        // The condition-like text is compared as a plain title, so no row matches.
        assertEquals(0, nav.getVariable("$left").getInt());
    }
}
