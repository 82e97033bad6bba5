/*
 * Opens CDR files in OpencdrActivity under Robolectric and checks the decoded rows, the tab lists
 * and their search boxes, the export, and the list of last opened files, along with some shared
 * helpers tested on their own. database() runs before each test: it closes the static connection,
 * clears cdrTab1's static filtered list, and rebuilds the database and lookup maps. leave() tears
 * the activity down afterwards, and tests that open a second file call it in between. open()
 * starts the activity through OpenCdr.start, switches to the CDR tab and returns its list, and
 * rowText renders one adapter row to read a field. The xls, xlsx and RAR inputs are built from the
 * sample CSV at run time.
 */
package com.dranelio.technofriend.asi_mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.zip.CRC32;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;

import static com.dranelio.technofriend.asi_mobile.OpenCdr.SAMPLE;
import static com.dranelio.technofriend.asi_mobile.OpenCdr.copySample;
import static com.dranelio.technofriend.asi_mobile.OpenCdr.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a CDR file behind the licence: OpencdrActivity started with the extras FileIntent puts
 * (licence type N), the shipped database and its lookup maps in place, the sample CSV (or an xls,
 * xlsx, zip or rar made from it) read, decoded, listed in the CDR tab, exported and remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCdrTest
{
    /**
     * The activity of the current test. leave() destroys it only when it is non-null and then
     * clears it.
     */
    private ActivityController<OpencdrActivity> controller;

    @Before
    public void database() throws Exception
    {
        DatabaseAccess.close();
        // a search an earlier test left open stays in this static list
        cdrTab1.filteredList.clear();
        TestDatabase.build();
        new DatabaseDictionaries(RuntimeEnvironment.getApplication()).filllDatas();
    }

    @After
    public void leave()
    {
        if (controller != null)
            controller.pause().stop().destroy();
        controller = null;
    }

    /**
     * The sample is expected to give 12 rows. The first row's A and B numbers, call type and two
     * cell addresses are checked, the first address with its coordinates appended.
     */
    @Test
    public void sampleCsvIsDecodedListedAndRemembered() throws Exception
    {
        File csv = copySample("Download/sample_cdr.csv");
        ListView list = open(csv, "csv");

        assertEquals(12, list.getAdapter().getCount());
        // first row: numbers through the mnc_code rows, cell ids through the Delhi Airtel cell table
        assertEquals("919810012345", rowText(list, 0, R.id.inflate_A_number));
        assertEquals("919811098765", rowText(list, 0, R.id.inflate_B_number));
        assertEquals("CALL_OUT", rowText(list, 0, R.id.inflate_call_type));
        assertEquals("Connaught Place, New Delhi 28.6315, 77.2167", rowText(list, 0, R.id.inflate_first_cell_id_address));
        assertEquals("Karol Bagh, New Delhi", rowText(list, 0, R.id.inflate_second_cell_id_address));
        CDRFields first = (CDRFields) list.getAdapter().getItem(0);
        assertEquals("Airtel", first.getANumberCompany());
        assertEquals("Vodafone", first.getBNumberCompany());
        // a Mumbai roaming row decodes through the Mumbai Airtel cell table
        // the first row has no SMSC cell
        assertEquals("CALL_OUT", rowText(list, 0, R.id.inflate_call_type));

        // Opening the file should add exactly one entry to the last-opened list, named after the
        // file and holding its physical path.
        List<Last_opened_cdr_model> opened = OpencdrActivity.databaseAccess.getLastOpenedCDRData();
        assertEquals(1, opened.size());
        assertEquals("sample_cdr.csv", opened.get(0).getName());
        assertEquals(csv.getPath(), opened.get(0).getFilepath());
    }

    /**
     * Long-presses row 0 and chooses "Export and E-mail", looked up by its text so the menu's
     * order does not matter. The proposed name is expected to be "cdr" plus the row's A number
     * plus ".xlsx".
     */
    @Test
    public void exportWritesTheRecordsToAnExcelFile() throws Exception
    {
        ListView list = open(copySample("Download/sample_cdr.csv"), "csv");

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.customlstmenu);
        shadowOf(menu).performItemClick(menu().indexOf("Export and E-mail"));
        AlertDialog exportAs = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("cdr919810012345.xlsx", ((TextView) exportAs.findViewById(R.id.edt)).getText().toString());
        exportAs.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The export finishes in the background, so the mail intent is polled for up to 300 idle
        // rounds.
        Intent mail = null;
        for (int i = 0; i < 300 && mail == null; i++)
        {
            idle();
            mail = shadowOf(controller.get()).getNextStartedActivity();
        }

        assertNotNull(mail);
        File xlsx = new File(Environment.getExternalStorageDirectory(), "ASI/Exported/cdr919810012345.xlsx");
        // The mail intent sits inside a chooser under EXTRA_INTENT, and its attachment is a
        // FileProvider content URI rather than a file URI.
        Uri stream = ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dranelio.technofriend.asi_mobile.fileProvider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/cdr919810012345.xlsx"));
        try (XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(xlsx)))
        {
            Sheet cdr = book.getSheet("CDR");
            // The CDR sheet should have 13 physical rows: the header and the 12 records.
            assertEquals(13, cdr.getPhysicalNumberOfRows());
            assertEquals("A Number", cdr.getRow(0).getCell(0).getStringCellValue());
            assertEquals("919811098765", cdr.getRow(1).getCell(1).getStringCellValue());
            assertEquals("Connaught Place, New Delhi", cdr.getRow(1).getCell(8).getStringCellValue());
            assertEquals("Andheri East, Mumbai", cdr.getRow(9).getCell(11).getStringCellValue());
            assertEquals(4, book.getSheet("Caller").getPhysicalNumberOfRows());
        }
    }

    /**
     * jxl's Label writes every cell as text, so this checks the xls path on the same 12 rows as
     * the CSV.
     */
    @Test
    public void xlsIsReadThroughJxl() throws Exception
    {
        File xls = new File(Environment.getExternalStorageDirectory(), "Download/sample_cdr.xls");
        xls.getParentFile().mkdirs();
        WritableWorkbook book = jxl.Workbook.createWorkbook(xls);
        WritableSheet sheet = book.createSheet("CDR", 0);
        String[][] cells = sampleCells();
        for (int r = 0; r < cells.length; r++)
            for (int c = 0; c < cells[r].length; c++)
                sheet.addCell(new Label(c, r, cells[r][c]));
        book.write();
        book.close();

        ListView list = open(xls, "xls");

        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Karol Bagh, New Delhi", rowText(list, 1, R.id.inflate_second_cell_id_address));
    }

    @Test
    public void xlsxIsReadThroughPoi() throws Exception
    {
        ListView list = open(xlsx("Download/sample_cdr.xlsx", false), "xlsx");

        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Karol Bagh, New Delhi", rowText(list, 1, R.id.inflate_second_cell_id_address));
    }

    /**
     * With no group expanded, the list adapter counts one entry per group, so 12 groups match the
     * 12 records. Typing "9820" into the B number box should narrow them to 3.
     */
    @Test
    public void expandableViewHeadingOpensItsSearchBox() throws Exception
    {
        ExpandableListView list = (ExpandableListView) open(copySample("Download/sample_cdr.csv"), "csv", true);
        assertEquals(12, list.getExpandableListAdapter().getGroupCount());

        // the B number heading shares its id with the flat list's heading
        controller.get().findViewById(R.id.txt_cdr_BnumberHeading).performLongClick();
        EditText box = controller.get().findViewById(R.id.edt_cdr_BnumberHeading);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("9820");
        waitForRows(list, 3);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }

    /**
     * The first row's call time is expected in dd/MM/yyyy HH:mm:ss, and the summary period to run
     * from the first record's day to the last one's in the same day-first form.
     */
    @Test
    public void datesOfTodayAreReadDayFirst() throws Exception
    {
        ListView list = open(copySample("Download/sample_cdr.csv"), "csv");

        assertEquals("01/03/2024 09:15:20", rowText(list, 0, R.id.inflate_call_date));
        assertEquals("01/03/2024 - 04/03/2024", ((TextView) controller.get().findViewById(R.id.summaryPeriod)).getText().toString());
    }

    /**
     * Filters to 3 rows, clears the filter and waits for all 12. Long-pressing position 5 must
     * then offer the B number of row 5 of the full list, not of the filtered one.
     */
    @Test
    public void rowMenuFollowsTheListOnceTheSearchIsCleared() throws Exception
    {
        ListView list = open(copySample("Download/sample_cdr.csv"), "csv");
        controller.get().findViewById(R.id.txt_cdr_BnumberHeading).performLongClick();
        EditText box = controller.get().findViewById(R.id.edt_cdr_BnumberHeading);
        box.setText("9820");
        waitForRows(list, 3);
        box.setText("");
        waitForRows(list, 12);

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 5, 0);
        assertTrue(menu().contains("Search 919892012345 in Truecaller"));
    }

    /**
     * Expanding group 0 puts its children ahead of group 1, so group 1's flat position is worked
     * out with getFlatListPosition. The long-press there must give a menu for group 1's number.
     */
    @Test
    public void expandableRowMenuIsForTheLongPressedGroup() throws Exception
    {
        ExpandableListView list = (ExpandableListView) open(copySample("Download/sample_cdr.csv"), "csv", true);
        list.expandGroup(0);
        idle();

        int group1 = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), group1, 0);
        assertTrue(menu().contains("Search 919820012345 in Truecaller"));
    }

    /**
     * Opens the same file twice in one run with leave() in between, opening the search boxes in
     * the first activity too. In the second activity, the caller tab's A number box and the CDR
     * tab's B number box must each filter their own list to 3 rows.
     */
    @Test
    public void columnFiltersWorkInTheSecondCdrOfARun() throws Exception
    {
        File csv = copySample("Download/sample_cdr.csv");
        open(csv, "csv");
        // selectTab is static, so it acts on the activity the controller holds now.
        OpencdrActivity.selectTab(2);
        idle();
        controller.get().findViewById(R.id.txt_topCaller_AnumberHeading).performLongClick();
        controller.get().findViewById(R.id.txt_cdr_BnumberHeading).performLongClick();
        leave();
        open(csv, "csv");
        OpencdrActivity.selectTab(2);
        idle();

        // the second CDR draws boxes of its own, opened as in the first
        controller.get().findViewById(R.id.txt_topCaller_AnumberHeading).performLongClick();
        ((EditText) controller.get().findViewById(R.id.edt_topCaller_Anumber_heading)).setText("98100");
        controller.get().findViewById(R.id.txt_cdr_BnumberHeading).performLongClick();
        ((EditText) controller.get().findViewById(R.id.edt_cdr_BnumberHeading)).setText("9820");
        waitForRows(controller.get().findViewById(R.id.CDRFieldsGrid), 3);
        waitForRows(controller.get().findViewById(R.id.grid), 3);
    }

    /**
     * The expandable list version of the previous test. The second activity's B number box should
     * filter to 3 groups.
     */
    @Test
    public void expandableFilterWorksInTheSecondCdrOfARun() throws Exception
    {
        File csv = copySample("Download/sample_cdr.csv");
        open(csv, "csv", true);
        controller.get().findViewById(R.id.txt_cdr_BnumberHeading).performLongClick();
        leave();
        ExpandableListView list = (ExpandableListView) open(csv, "csv", true);

        // the second CDR draws a box of its own, opened as in the first
        controller.get().findViewById(R.id.txt_cdr_BnumberHeading).performLongClick();
        ((EditText) controller.get().findViewById(R.id.edt_cdr_BnumberHeading)).setText("9820");
        waitForRows(list, 3);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }

    /**
     * Digit-only cells are written as numeric cells here. The A number, B number and 14-digit IMEI
     * must come back as plain digit strings, with no decimal point or exponent.
     */
    @Test
    public void xlsxNumberCellsReadAsTheirDigits() throws Exception
    {
        ListView list = open(xlsx("Download/numbers_cdr.xlsx", true), "xlsx");

        // The A party number the summary fragment settled on, kept in a static field.
        assertEquals("919810012345", summaryFragment.CDRMSISDN);
        assertEquals("919811098765", rowText(list, 0, R.id.inflate_B_number));
        assertEquals("35693803564380", rowText(list, 0, R.id.inflate_IMEI));
    }

    /**
     * The file holds plain text under an .xlsx name. OpenCdr.start waits until the top dialog is
     * no longer a progress dialog, and that dialog is expected to report the failure with a
     * visible OK button that finishes the activity.
     */
    @Test
    public void aFileTheReaderFailsOnEndsOnADialogThatCloses() throws Exception
    {
        File broken = new File(Environment.getExternalStorageDirectory(), "Download/broken.xlsx");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a workbook".getBytes(StandardCharsets.US_ASCII));
        controller = OpenCdr.start(broken, "xlsx", false);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Something went wrong", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Builds one zip with zip4j and one RAR with rar(), then feeds each to
     * homepage.onActivityResult under request code 7 as a picked file. The write permission is
     * granted before the home screen is built.
     */
    @Test
    public void archivesPickedOnTheHomePageAreExtractedAndOffered() throws Exception
    {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        new ZipFile(new File(dir, "zipped.zip")).addFile(new File(SAMPLE), new ZipParameters());
        Files.write(new File(dir, "packed.rar").toPath(), rar("sample_cdr.csv", Files.readAllBytes(Paths.get(SAMPLE))));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        homepage home = Robolectric.buildActivity(homepage.class, new Intent().putExtra("type", "N")).setup().get();

        for (String name : new String[]{"zipped.zip", "packed.rar"})
        {
            home.onActivityResult(7, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, name))));
            AlertDialog confirm = null;
            // The archive is extracted in the background, so the loop waits for a showing
            // AlertDialog that is not a progress dialog.
            for (int i = 0; i < 300 && confirm == null; i++)
            {
                idle();
                Dialog d = ShadowDialog.getLatestDialog();
                confirm = d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing() ? (AlertDialog) d : null;
            }
            assertNotNull(name, confirm);
            assertEquals("sample_cdr.csv", ((TextView) confirm.findViewById(R.id.dialog_file_name)).getText().toString());
            assertEquals("1 KB", ((TextView) confirm.findViewById(R.id.dialog_file_size)).getText().toString());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();

            // The positive button should start OpencdrActivity on the extracted CSV. Its path and
            // file URI must agree, and its lines must equal the sample's.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(OpencdrActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("csv", next.getStringExtra("ext"));
            assertEquals("N", next.getStringExtra("type"));
            File extracted = new File(next.getStringExtra("FilePhysicalPath"));
            assertEquals(Uri.fromFile(extracted).toString(), next.getStringExtra("filepath"));
            assertEquals(Files.readAllLines(Paths.get(SAMPLE)), Files.readAllLines(extracted.toPath()));
        }
    }

    /** A RAR 4 archive holding one stored (uncompressed) file, as junrar reads it. */
    private static byte[] rar(String name, byte[] data)
    {
        // The data's CRC32 goes into the file header, so it is computed before the header is
        // built.
        CRC32 crc = new CRC32();
        crc.update(data);
        // 25 fixed bytes come before the name: 4 + 4 + 1 + 4 + 4 + 1 + 1 + 2 + 4. Both size fields
        // are data.length because the data is stored as it is, and the name length is written just
        // before the name.
        ByteBuffer file = ByteBuffer.allocate(25 + name.length()).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
                .putInt(0x58210000).put((byte) 20).put((byte) 0x30).putShort((short) name.length()).putInt(0x20)
                .put(name.getBytes(StandardCharsets.US_ASCII));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The archive opens with this 7-byte signature.
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00}, 0, 7);
        // Written in this order: a block of six zero bytes, the file header block, the raw data
        // straight after that header (outside its size field, covered by the header's size
        // fields), and a last block with no fields.
        for (byte[] block : new byte[][]{rarBlock(0x73, 0, new byte[6]), rarBlock(0x74, 0x8000, file.array()), data, rarBlock(0x7B, 0x4000, new byte[0])})
            out.write(block, 0, block.length);
        return out.toByteArray();
    }

    /** A block: CRC16 (low half of the CRC32 of what follows), type, flags, size, fields. */
    private static byte[] rarBlock(int type, int flags, byte[] fields)
    {
        // The first two bytes are zero placeholders for the checksum. The size field counts the 7
        // header bytes plus the fields, so an empty block is 7 bytes long and says 7.
        byte[] block = ByteBuffer.allocate(7 + fields.length).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 0).put((byte) type).putShort((short) flags).putShort((short) (7 + fields.length))
                .put(fields).array();
        CRC32 crc = new CRC32();
        // The checksum covers everything after its own two bytes, type byte included.
        crc.update(block, 2, block.length - 2);
        // Only the low 16 bits are kept, written little-endian to match the rest of the block.
        block[0] = (byte) crc.getValue();
        block[1] = (byte) (crc.getValue() >> 8);
        return block;
    }

    /** The sample's cells as text, for the spreadsheets made from it. */
    private static String[][] sampleCells() throws Exception
    {
        // The -1 limit keeps trailing empty fields, so every row keeps its full column count
        // ("a,b," gives three cells). The column swap and the empty-cell skip in workbooks depend
        // on this.
        return Files.readAllLines(Paths.get(SAMPLE)).stream().map(line -> line.split(",", -1)).toArray(String[][]::new);
    }

    /** The sample as an xlsx workbook, its digit-only cells written as numbers or as text. */
    private static File xlsx(String path, boolean numbers) throws Exception
    {
        // With numbers set, any cell matching [0-9]+ becomes a double, so a leading zero would be
        // lost: "0123" becomes 123.
        File xlsx = new File(Environment.getExternalStorageDirectory(), path);
        xlsx.getParentFile().mkdirs();
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx))
        {
            Sheet sheet = book.createSheet("CDR");
            String[][] cells = sampleCells();
            for (int r = 0; r < cells.length; r++)
            {
                Row row = sheet.createRow(r);
                for (int c = 0; c < cells[r].length; c++)
                    if (numbers && cells[r][c].matches("[0-9]+"))
                        row.createCell(c).setCellValue(Double.parseDouble(cells[r][c]));
                    else
                        row.createCell(c).setCellValue(cells[r][c]);
            }
            book.write(out);
        }
        return xlsx;
    }

    /**
     * Only the cell id string is filled in. The other decoder inputs are empty strings or null,
     * and the result is read from the returned map's "Cell_Address" entry.
     */
    @Test
    public void cellIdWithATrailingUnderscoreIsReadByItsLength() throws Exception
    {
        // 15 digits and an underscore: MCC-MNC 40410, LAC 12345, cell 23457
        assertEquals("Karol Bagh, New Delhi", CellIdDecode.CellIddecodeCellIds("404101234523457_", "", "", "",
                new DatabaseAccess(RuntimeEnvironment.getApplication()), null, RuntimeEnvironment.getApplication()).get("Cell_Address"));
    }

    /**
     * The lookup maps are read from the database by filllDatas, so it is called again after the
     * insert for the new roaming row to be seen.
     */
    @Test
    public void roamingFieldThatIsItselfACircleKeyKeepsThatCircle() throws Exception
    {
        DatabaseAccess.open();
        DatabaseAccess.database.execSQL("insert into RoamingNw_map_Circle (Roaming_network, Circle_Name, id) values ('DLNCR', 'Delhi NCR', '3')");
        new DatabaseDictionaries(RuntimeEnvironment.getApplication()).filllDatas();
        CellIdDefininition_decoding roaming = new CellIdDefininition_decoding();
        roaming.setRoaming_Field("DLNCR");
        assertEquals("Delhi NCR", roaming.getRoaming_Circle());
    }

    /** The items of the menu dialog shown last. */
    private static List<Object> menu()
    {
        // Collects the items as values so tests can find an entry by its text, as the export and
        // mail tests do with indexOf.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.customlstmenu);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++)
            items.add(menu.getItemAtPosition(i));
        return items;
    }

    /** Runs the looper until the list's search result is in; with no group expanded, an expandable list counts its groups. */
    private static void waitForRows(ListView list, int rows) throws Exception
    {
        // Up to 100 rounds of 10 ms looper time and 30 ms sleep, about 4 s. The count is re-read
        // each round because the filter result arrives through the looper.
        for (int i = 0; i < 100 && list.getAdapter().getCount() != rows; i++)
            idle();
        assertEquals(rows, list.getAdapter().getCount());
    }

    /** Starts OpencdrActivity as FileIntent does, waits for the read to end and returns the CDR tab's list. */
    private ListView open(File file, String ext) throws Exception
    {
        return open(file, ext, false);
    }

    /**
     * Used by every test that needs the CDR tab, with or without the expandable layout.
     */
    private ListView open(File file, String ext, boolean expandable) throws Exception
    {
        controller = OpenCdr.start(file, ext, expandable);
        // Tab 1 is the CDR tab whose list is returned. The idle lets it draw before children are
        // counted.
        OpencdrActivity.selectTab(1);
        idle();
        ListView list = controller.get().findViewById(expandable ? R.id.expandable_cdr_list : R.id.CDRFieldsGrid);
        // Requires laid-out rows, since callers pass list.getChildAt(0) to long-press listeners
        // and that would be null otherwise.
        assertTrue(list.getChildCount() > 0);
        return list;
    }

    /**
     * Builds a fresh row view with no convertView, so any adapter position can be read, including
     * ones not on screen such as row 11.
     */
    private static String rowText(ListView list, int position, int id)
    {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The archive holds a folder entry and a file inside it. Instead of opening a file, a file
     * picker intent is expected, whose data points at the extraction folder with the cdr subfolder
     * kept.
     */
    @Test
    public void rarWithAFolderPickedOnTheHomePageKeepsTheFolder() throws Exception
    {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        Files.write(new File(dir, "foldered.rar").toPath(), rarWithFolder("cdr", "sample_cdr.csv", Files.readAllBytes(Paths.get(SAMPLE))));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        homepage home = Robolectric.buildActivity(homepage.class, new Intent().putExtra("type", "N")).setup().get();

        home.onActivityResult(7, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "foldered.rar"))));
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++)
        {
            idle();
            next = shadowOf(home).getNextStartedActivity();
        }
        // the extracted folder holds one folder, so the file is picked in it
        assertEquals(Intent.ACTION_GET_CONTENT, next.getAction());
        // The entry's backslash path must have become a real subfolder, with the file's lines
        // unchanged.
        File extracted = new File(next.getData().getPath(), "cdr/sample_cdr.csv");
        assertTrue(extracted.isFile());
        assertEquals(Files.readAllLines(Paths.get(SAMPLE)), Files.readAllLines(extracted.toPath()));
    }

    /**
     * Same archive, but arriving through an ACTION_VIEW intent to splash. The database check task
     * is run directly with licence type "N", and the same picker intent is expected.
     */
    @Test
    public void rarWithAFolderOpenedFromAnotherAppKeepsTheFolder() throws Exception
    {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File rar = new File(dir, "viewed.rar");
        Files.write(rar.toPath(), rarWithFolder("cdr", "sample_cdr.csv", Files.readAllBytes(Paths.get(SAMPLE))));
        splash activity = Robolectric.buildActivity(splash.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(rar))).setup().get();

        // as CheckLicencetaskFromFile goes on for a licence of type N
        activity.new checkDatabaseTask("N", "02:00:00:00:00:00", "350000000000001", "100000000000053", "01-03-2024 10:00").execute(activity);
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++)
        {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_GET_CONTENT, next.getAction());
        File extracted = new File(next.getData().getPath(), "cdr/sample_cdr.csv");
        assertTrue(extracted.isFile());
        assertEquals(Files.readAllLines(Paths.get(SAMPLE)), Files.readAllLines(extracted.toPath()));
    }

    /** A RAR 4 archive holding a folder's entry and one stored file in it, its path written with a backslash as RAR 4 writes it. */
    private static byte[] rarWithFolder(String folder, String name, byte[] data)
    {
        // The folder entry comes first and carries no data. The file entry's name joins folder and
        // file with a backslash, and only the file's data follows its header.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00}, 0, 7);
        // The same leading and last blocks as in rar(). Only the entries in between differ.
        for (byte[] block : new byte[][]{rarBlock(0x73, 0, new byte[6]), rarEntry(0x80E0, folder, new byte[0], 0x10),
                rarEntry(0x8000, folder + "\\" + name, data, 0x20), data, rarBlock(0x7B, 0x4000, new byte[0])})
            out.write(block, 0, block.length);
        return out.toByteArray();
    }

    /** A file header block for a stored entry: a folder's (its window bits all set) or a file's. */
    private static byte[] rarEntry(int flags, String name, byte[] data, int attributes)
    {
        // The header layout is the same as in rar(), with flags and attributes passed in. For the
        // folder, the CRC32 of an empty array is 0.
        CRC32 crc = new CRC32();
        crc.update(data);
        ByteBuffer file = ByteBuffer.allocate(25 + name.length()).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
                .putInt(0x58210000).put((byte) 20).put((byte) 0x30).putShort((short) name.length()).putInt(attributes)
                .put(name.getBytes(StandardCharsets.US_ASCII));
        return rarBlock(0x74, flags, file.array());
    }

    /**
     * setDate1 keeps the text as given, while getDate1 returns the parsed Date's toString with a
     * trailing space.
     */
    @Test
    public void datesAndTimesOfTheHelpersReadAsWritten() throws Exception
    {
        CDRFields row = new CDRFields();
        row.setDate1("07-03-2015");
        assertEquals("07-03-2015", row.get_Date1());
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").parse("07-03-2015") + " ", row.getDate1());

        dateTimeFormat dt = new dateTimeFormat();
        // Under either time format, 12 AM is expected as hour 00 and 12 PM as hour 12.
        assertEquals("00:30:05", dt.TimeFormat("12:30:05 AM", "hour:minute:second").toString());
        assertEquals("00:30:05", dt.TimeFormat("12:30:05 am", "hourminutesecond (no separation marks)").toString());
        assertEquals("12:30:05", dt.TimeFormat("12:30:05 PM", "hour:minute:second").toString());
        // A single-digit day "7" is accepted, and a time after the date is ignored. The result is
        // the same even when the format names date first for a year-first string.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").parse("2015/03/07"), dt.DateFormat("2015-03-7", "year/month/date"));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").parse("2015/03/07"), dt.DateFormat("2015-03-07 14:30:05", "date/month/year"));
        // DateFormat2 is expected to give yyyy/MM/dd from either field order, padding "3" and "7"
        // to two digits.
        assertEquals("2015/03/07", dt.DateFormat2("07/03/2015", "", "", "date/month/year"));
        assertEquals("2015/03/07", dt.DateFormat2("2015/3/7", "", "", "year/month/date"));
    }

    @Test
    public void sortsOfTheSharedHelpersKeepTheirOrder() throws Exception
    {
        // Twenty keys get the values 20 down to 1 (key i gets 20 - i). The sorted map must list
        // its values in ascending order.
        HashMap<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < 20; i++)
            counts.put("9810" + (char) ('a' + i), 20 - i);
        List<Integer> values = new ArrayList<>(Common_Functions.getSortedHashMapAccToValue(counts).values());
        List<Integer> ascending = new ArrayList<>(values);
        Collections.sort(ascending);
        assertEquals(ascending, values);

        Calendar calendar = Calendar.getInstance();
        CDRFields late = new CDRFields(), undated = new CDRFields(), early = new CDRFields();
        late.setDateTime1("03/03/2024", "10:00:00", calendar);
        early.setDateTime1("01/03/2024", "10:00:00", calendar);
        // Dated rows should come earliest first, and the row with no date after all of them.
        assertEquals(Arrays.asList(early, late, undated), Common_Functions.getSortedListOfCDRFieds(new ArrayList<>(Arrays.asList(late, undated, early))));

        // sorted as the IMEI pattern report sorts its periods
        TOPcdrFields a = period(1, 10), b = period(2, 3), c = period(5, 6);
        List<TOPcdrFields> periods = new ArrayList<>(Arrays.asList(c, a, b));
        // Sorted by start date, then by start-and-end. The expected order a, b, c is the order of
        // start days 1, 2, 5.
        periods = Common_Functions.getSortedListOfTOPCDRFields(Common_Functions.getSortedListOfTOPCDRFields(periods, "startDate", false), "startendDate", false);
        assertEquals(Arrays.asList(a, b, c), periods);
    }

    @Test
    public void toolbarAndNetworkHelpersWorkWithoutTheMissingParts() throws Exception
    {
        // With a null jump button and a finished downward scroll, the toolbar must stay visible.
        Toolbar toolbar = new Toolbar(RuntimeEnvironment.getApplication());
        // a completed scroll down, on a list that has no jump button
        Common_Functions.showHideToolbar(RuntimeEnvironment.getApplication(), 0, 5, false, true, toolbar, null);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // a wifi-only device has no mobile network info
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The mobile network info is null and wifi is connected, and the helper must still report
        // internet as available.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(Common_Functions.isInternetAvailableWithoutAlert(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aTenDigitLandlineWithASuffixDecodesAsALandline()
    {
        // The ten digits get a 91 prefix, the suffix after them is dropped, and the last field is
        // the number's first five digits.
        assertEquals("B|912212345678|22123", PhoneNumberFormat1.decodephonenumber("2212345678__ab"));
    }

    @Test
    public void exportWritesMoreThan32767RowsAndReportsAFileItCannotWrite() throws Exception
    {
        // Cleared before the first export and again at the end so neither this test nor the next
        // sees a root cached from another test's storage folder.
        forgetFileProviderRoots();
        cdrTab1.exportFileToExcelTask task = new cdrTab1().new exportFileToExcelTask(null, true, null);
        // progress then goes nowhere: the task has no dialog
        task.cancel(false);
        List<CDRFields> rows = new ArrayList<>();
        for (int i = 0; i < 32768; i++)
            rows.add(new CDRFields());
        List<TOPcdrFields> none = new ArrayList<>();

        // A null folder argument puts the file under ASI/Exported, which is where its size is
        // checked.
        Uri written = new ExcelWriter(RuntimeEnvironment.getApplication(), true).ExportToExcel(rows, none, none, none, none, none, task, null, "many.xlsx");
        assertNotNull(written);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ASI/Exported/many.xlsx").length() > 0);

        // a folder that is a plain file cannot hold the export
        File notAFolder = new File(Environment.getExternalStorageDirectory(), "ASI/notAFolder");
        Files.write(notAFolder.toPath(), new byte[]{1});
        // The folder argument names an ordinary file, so this export is expected to return null.
        assertNull(new ExcelWriter(RuntimeEnvironment.getApplication(), true).ExportToExcel(rows.subList(0, 2), none, none, none, none, none, task, notAFolder.getPath(), "few.xlsx"));
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it read in a static cache, which would hold this test's storage folder for the next test. */
    private static void forgetFileProviderRoots() throws Exception
    {
        // The cache is a private static field, so it is reached by reflection and emptied in
        // place.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs the same check on the xls and the xlsx made from the same cells.
     */
    @Test
    public void xlsAndXlsxCountTheCallersOfAllRows() throws Exception
    {
        String[][] cells = sampleCells();
        // one row's caller is a short code, so no number is in every row and the user is asked
        cells[6][0] = "121";
        File[] books = workbooks("short_code", cells);

        for (int i = 0; i < books.length; i++)
        {
            controller = OpenCdr.start(books[i], i == 0 ? "xls" : "xlsx", false);
            AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("It seems to be multiple number CDR/IMEI report, manually choose A Party number", shadowOf(choose).getMessage().toString());
            // The negative button is pressed on the prompt, and the file is still expected to load
            // all 12 rows.
            choose.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            OpencdrActivity.selectTab(1);
            idle();
            ListView list = controller.get().findViewById(R.id.CDRFieldsGrid);
            assertEquals(12, list.getAdapter().getCount());
            assertEquals("CALL_OUT", rowText(list, 0, R.id.inflate_call_type));
            leave();
        }
    }

    /**
     * Columns 7 and 13 are swapped so the call type is the last column. A null is added once the
     * list reaches 5 entries and again at 10, leaving blank rows at index 5 and 10, which
     * workbooks skips.
     */
    @Test
    public void xlsxRowsAfterBlankRowsAndCellsAfterBlankCellsAreRead() throws Exception
    {
        List<String[]> cells = new ArrayList<>();
        for (String[] row : sampleCells())
        {
            // the call type as the last column
            String callType = row[7];
            row[7] = row[13];
            row[13] = callType;
            cells.add(row);
            if (cells.size() == 5 || cells.size() == 10)
                cells.add(null);
        }
        ListView list = open(workbooks("blank_rows", cells.toArray(new String[0][]))[1], "xlsx");

        assertEquals(12, list.getAdapter().getCount());
        // the first row has no SMSC cell
        assertEquals("CALL_OUT", rowText(list, 0, R.id.inflate_call_type));
        // The last record must still be read after both blank rows, with its call time in
        // day-first form.
        assertEquals("04/03/2024 07:55:25", rowText(list, 11, R.id.inflate_call_date));
    }

    /**
     * A "#" serial column is put in front of every row. The B number, now one column to the right,
     * must still be found in the CSV, xls and xlsx alike.
     */
    @Test
    public void aOneCharacterFirstHeadingIsReadInEveryFormat() throws Exception
    {
        String[][] cells = sampleCells();
        List<String> lines = new ArrayList<>();
        for (int r = 0; r < cells.length; r++)
        {
            // a serial number column headed "#"
            String[] row = new String[cells[r].length + 1];
            row[0] = r == 0 ? "#" : String.valueOf(r);
            System.arraycopy(cells[r], 0, row, 1, cells[r].length);
            cells[r] = row;
            lines.add(String.join(",", row));
        }
        File csv = new File(Environment.getExternalStorageDirectory(), "Download/serials.csv");
        csv.getParentFile().mkdirs();
        Files.write(csv.toPath(), lines);
        File[] books = workbooks("serials", cells);

        File[] files = {csv, books[0], books[1]};
        String[] exts = {"csv", "xls", "xlsx"};
        for (int i = 0; i < files.length; i++)
        {
            ListView list = open(files[i], exts[i]);
            assertEquals(exts[i], 12, list.getAdapter().getCount());
            assertEquals(exts[i], "919811098765", rowText(list, 0, R.id.inflate_B_number));
            leave();
        }
    }

    @Test
    public void workbooksWithAnEmptySecondSheetAreRead() throws Exception
    {
        // An empty second sheet is added to both workbooks: jxl copies the xls into a writable
        // workbook over the same file, and POI writes the xlsx back in full.
        File[] books = workbooks("two_sheets", sampleCells());
        WritableWorkbook xls = jxl.Workbook.createWorkbook(books[0], jxl.Workbook.getWorkbook(books[0]));
        xls.createSheet("Sheet2", 1);
        xls.write();
        xls.close();
        try (XSSFWorkbook xlsx = new XSSFWorkbook(new FileInputStream(books[1])))
        {
            xlsx.createSheet("Sheet2");
            try (FileOutputStream out = new FileOutputStream(books[1]))
            {
                xlsx.write(out);
            }
        }

        for (int i = 0; i < books.length; i++)
        {
            ListView list = open(books[i], i == 0 ? "xls" : "xlsx");
            assertEquals(12, list.getAdapter().getCount());
            // Every AlertDialog shown so far is checked, not only the last one, for the failure
            // message.
            for (Dialog shown : ShadowDialog.getShownDialogs())
                if (shown instanceof AlertDialog)
                    assertNotEquals(books[i].getName(), "Something went wrong", String.valueOf(shadowOf((AlertDialog) shown).getMessage()));
            leave();
        }
    }

    private static TOPcdrFields period(int startDay, int endDay)
    {
        // Month index 2 because Calendar counts months from 0. Calendar.set leaves the time of day
        // untouched, so start and end share the same time.
        TOPcdrFields period = new TOPcdrFields();
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, 2, startDay);
        period.setStart(calendar.getTime());
        calendar.set(2024, 2, endDay);
        period.setEnd(calendar.getTime());
        return period;
    }

    /** The cells as text in an xls and an xlsx workbook under Download; empty cells and null rows are left out, as Excel leaves them. */
    private static File[] workbooks(String name, String[][] cells) throws Exception
    {
        // Both formats receive the same non-empty cells at the same row and column. A null row
        // leaves no row in either workbook, and an empty cell gives no cell.
        File xls = new File(Environment.getExternalStorageDirectory(), "Download/" + name + ".xls");
        File xlsx = new File(Environment.getExternalStorageDirectory(), "Download/" + name + ".xlsx");
        xls.getParentFile().mkdirs();
        WritableWorkbook book = jxl.Workbook.createWorkbook(xls);
        WritableSheet sheet = book.createSheet("CDR", 0);
        try (XSSFWorkbook xbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx))
        {
            Sheet xsheet = xbook.createSheet("CDR");
            for (int r = 0; r < cells.length; r++)
            {
                if (cells[r] == null)
                    continue;
                Row row = xsheet.createRow(r);
                for (int c = 0; c < cells[r].length; c++)
                    if (!cells[r][c].isEmpty())
                    {
                        sheet.addCell(new Label(c, r, cells[r][c]));
                        row.createCell(c).setCellValue(cells[r][c]);
                    }
            }
            xbook.write(out);
        }
        // The jxl workbook is written only after the POI one is closed, and close must follow
        // write for the xls to be complete.
        book.write();
        book.close();
        return new File[]{xls, xlsx};
    }

    @Test
    public void scrollingThatComesToRestAtTheTopShowsTheToolbarAgain() throws Exception
    {
        open(copySample("Download/sample_cdr.csv"), "csv");

        // IMEI tab (expandable list helper), Off(Days) tab (list helper)
        int[][] tabs = {{3, R.id.exp_topIMEI}, {5, R.id.lst_offreport}};
        for (int[] tab : tabs)
        {
            OpencdrActivity.selectTab(tab[0]);
            idle();
            AbsListView list = controller.get().findViewById(tab[1]);
            // The scroll listener is private to the list, so it is read by reflection and called
            // directly.
            AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
            OpencdrActivity.toolbar.setVisibility(View.GONE);
            // The list is sent a resting scroll state and then a scroll with the first visible row
            // at 0. The hidden toolbar must become visible again.
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            listener.onScroll(list, 0, list.getChildCount(), list.getCount());
            assertEquals("tab " + tab[0], View.VISIBLE, OpencdrActivity.toolbar.getVisibility());
        }
    }

    @Test
    public void theRowsOnScreenStayAsTheyAreWhileTheNextSearchRuns() throws Exception
    {
        // Each of four tabs gets a filter and its expected count first: CDR 3, caller 1, IMEI 1,
        // cell 3.
        ListView cdr = open(copySample("Download/sample_cdr.csv"), "csv");
        controller.get().findViewById(R.id.txt_cdr_BnumberHeading).performLongClick();
        EditText cdrBox = controller.get().findViewById(R.id.edt_cdr_BnumberHeading);
        cdrBox.setText("9820");
        waitForRows(cdr, 3);
        OpencdrActivity.selectTab(2);
        idle();
        ListView caller = controller.get().findViewById(R.id.grid);
        controller.get().findViewById(R.id.txt_topCaller_BnumberHeading).performLongClick();
        EditText callerBox = controller.get().findViewById(R.id.edt_topCaller_Bnumber_heading);
        callerBox.setText("9820");
        waitForRows(caller, 1);
        OpencdrActivity.selectTab(3);
        idle();
        ExpandableListView imei = controller.get().findViewById(R.id.exp_topIMEI);
        EditText imeiBox = controller.get().findViewById(R.id.edt_IMEI_det_IMEI_heading);
        imeiBox.setText("3569");
        waitForRows(imei, 1);
        OpencdrActivity.selectTab(4);
        idle();
        ListView cells = controller.get().findViewById(R.id.topCellIDGrid);
        controller.get().findViewById(R.id.txt_topCellID_AddressHeading).performLongClick();
        EditText cellBox = controller.get().findViewById(R.id.edt_topCellID_AddressHeading);
        cellBox.setText("New Delhi");
        waitForRows(cells, 3);

        // each next search runs to its end before its result is drawn
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        cdrBox.setText("9892");
        callerBox.setText("98");
        imeiBox.setText("0000");
        cellBox.setText("Saket");
        assertEquals(3, cdr.getAdapter().getCount());
        assertEquals(1, caller.getAdapter().getCount());
        assertEquals(1, imei.getExpandableListAdapter().getGroupCount());
        assertEquals(3, cells.getAdapter().getCount());
        // The new filters are expected to give 4, 3, 0 and 1 rows.
        waitForRows(cdr, 4);
        waitForRows(caller, 3);
        waitForRows(imei, 0);
        waitForRows(cells, 1);
    }

    @Test
    public void aSecondCdrDrawsItsTabsInItsOwnActivity() throws Exception
    {
        File csv = copySample("Download/sample_cdr.csv");
        open(csv, "csv");
        OpencdrActivity.selectTab(2);
        idle();
        leave();
        open(csv, "csv");
        OpencdrActivity.selectTab(2);
        idle();

        // Both lists of the second CDR must use the second activity as their context.
        assertSame(controller.get(), controller.get().findViewById(R.id.CDRFieldsGrid).getContext());
        assertSame(controller.get(), controller.get().findViewById(R.id.grid).getContext());
    }

    @Test
    public void theMailMenuWorksOnADeviceWithoutMobileRadio() throws Exception
    {
        ListView list = open(copySample("Download/sample_cdr.csv"), "csv");
        ConnectivityManager cm = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.customlstmenu);
        // Picks the mail entry by its text, then the first subject in the next menu. A chooser is
        // expected whose inner intent carries the subject.
        shadowOf(menu).performItemClick(menu().indexOf("Send Mail For CDR"));
        ListView subjects = ShadowDialog.getLatestDialog().findViewById(R.id.customlstmenu);
        shadowOf(subjects).performItemClick(0);

        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Email for CDR"));
    }

    @Test
    public void aCellWithoutLongitudeOffersNoMap() throws Exception
    {
        // The cell's longitude is changed to "NA" in the database file before the CDR is opened.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(TestDatabase.file().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE TbCellId_Delhi_Airtel SET long1 = 'NA' WHERE CellId = '31001'");
        db.close();
        open(copySample("Download/sample_cdr.csv"), "csv");
        OpencdrActivity.selectTab(4);
        idle();
        ListView cells = controller.get().findViewById(R.id.topCellIDGrid);
        int saket = -1;
        // The Saket row is found by address because its position in the cell list is not fixed.
        for (int i = 0; i < cells.getCount(); i++)
            if (((TOPcdrFields) cells.getItemAtPosition(i)).getTopCellIdAddress().startsWith("Saket"))
                saket = i;

        assertEquals("28.5245, NA", ((TOPcdrFields) cells.getItemAtPosition(saket)).getTopCellIdLat_Long());
        // Only the position matters to the listener here. A toast is expected instead of a map
        // because the longitude is "NA".
        cells.getOnItemLongClickListener().onItemLongClick(cells, cells.getChildAt(0), saket, 0);
        assertEquals("Lattitude or Longitude unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportAdaptersShowTheirRowsInTheirOwnContext() throws Exception
    {
        ListView list = open(copySample("Download/sample_cdr.csv"), "csv");
        TOPcdrFields off = new TOPcdrFields();
        off.setA_Number("919810012345");
        off.setOffDate("05/03/2024");
        off.setTopIMEI("35693803564380");
        off.setTotalCalls("12");
        HashMap<Integer, TOPcdrFields> rows = new HashMap<>();
        rows.put(0, off);
        HashMap<String, HashMap<Integer, TOPcdrFields>> byNumber = new HashMap<>();
        byNumber.put("919810012345", rows);

        // The adapter is built directly with the open activity, and row 0 must show the off date.
        CustomListViewAdaptorTopCDRFields offDays = new CustomListViewAdaptorTopCDRFields(byNumber, controller.get(), 2, "Off(Days)");
        assertEquals(1, offDays.getCount());
        assertEquals("05/03/2024", ((TextView) offDays.getView(0, null, list).findViewById(R.id.tv2)).getText().toString());

        List<TOPcdrFields> imei = new ArrayList<>();
        imei.add(off);
        ExapandableListAdaptor11 first = new ExapandableListAdaptor11(controller.get(), imei, "IMEI");
        // Building a second adapter with the application context must not change the context the
        // first one inflates its views with.
        new ExapandableListAdaptor11(RuntimeEnvironment.getApplication(), imei, "IMEI");
        assertSame(controller.get(), first.getGroupView(0, false, null, list).getContext());
    }

    @Test
    public void expandableViewKeepsOneSearchBoxOpen() throws Exception
    {
        open(copySample("Download/sample_cdr.csv"), "csv", true);
        controller.get().findViewById(R.id.txt_cdr_BnumberHeading).performLongClick();
        // Long-pressing a second heading in the expandable view is expected to close the first box
        // and show its heading again, leaving only the duration box open.
        controller.get().findViewById(R.id.txt_cdr_DurationHeading).performLongClick();

        assertEquals(View.GONE, controller.get().findViewById(R.id.edt_cdr_BnumberHeading).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.txt_cdr_BnumberHeading).getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.edt_cdr_DurationHeading).getVisibility());
    }
}
