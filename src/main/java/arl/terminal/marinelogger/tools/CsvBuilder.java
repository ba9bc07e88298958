/*
 * Builds CSV text in memory: the constructor writes an optional "sep=" hint line and the header
 * row, each append adds one quoted data row, and Build returns everything written so far.
 */
package arl.terminal.marinelogger.tools;

import android.text.TextUtils;

import com.google.common.base.Strings;

import java.util.List;

public class CsvBuilder {
    /**
     * Default hint line; a spreadsheet reading it uses the comma as separator.
     */
    private String listSeparatorIndicator = "sep=,\n";
    private String listSeparator = ",";

    private final StringBuilder csvBuilder = new StringBuilder();

    public CsvBuilder(List<String> headerValues, String listSeparator, boolean addInfoListSeparatorIndicatorToHeader){
        // A null or empty separator keeps the comma defaults; for example ";" gives the hint line
        // "sep=;\n".
        if(!Strings.isNullOrEmpty(listSeparator)){
            this.listSeparator = listSeparator;
            listSeparatorIndicator = String.format("sep=%s\n", listSeparator);
        }
        if(addInfoListSeparatorIndicatorToHeader) csvBuilder.append(listSeparatorIndicator);
        if(headerValues == null) return;
        for (String headerVal: headerValues) {
            // Header values are written as given, without the quoting that data rows get.
            csvBuilder.append(headerVal).append(this.listSeparator);
        }
        // Drops the last character, which is the separator after the final value, before the row
        // ends with a newline.
        csvBuilder.setLength(csvBuilder.length() - 1);
        csvBuilder.append("\n");
    }

    public void append(List<String> rowValues){
        for (String rowVal: rowValues) {
            csvBuilder.append(FormatValue(rowVal)).append(listSeparator);
        }
        csvBuilder.setLength(csvBuilder.length() - 1);
        csvBuilder.append("\n");
    }

    public String Build(){
        return csvBuilder.toString();
    }

    private String FormatValue(String value){
        if(TextUtils.isEmpty(value)) return "";
        // Quotes inside a value are doubled and the whole value is wrapped in quotes, so a"b
        // becomes "a""b"; a null or empty value becomes an empty, unquoted field.
        String val = value.replace("\"", "\"\"");
        return String.format("\"%s\"", val);
    }
}
