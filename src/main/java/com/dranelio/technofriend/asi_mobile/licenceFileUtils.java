/*
 * Keeps a licence record in an XML file, licence.xml, in the app's files directory and turns it
 * into a status string. checkAndCreateLicenceFile writes a template in which every element has an
 * empty Value attribute. checkLicenceStatus pull-parses the file and counts the filled user detail
 * fields, then either validates the stored code through DatabaseAccess or asks sqlDatabaseO for a
 * status, writing a granted code back through updateLicenceFile. updateLicenceFile and
 * emptyLicenceField load the file into a DOM, change Value attributes in place and rewrite the
 * whole file through trnsFormFileIntoNewFile. Because the path lives in a static field set by the
 * constructor, an instance must be built before these methods touch the file.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class licenceFileUtils {

    Context context;
    /**
     * Static, so all instances share one path and each new instance overwrites it;
     * updateLicenceFile, emptyLicenceField and checkLicenceStatus read and write through this
     * field rather than through a parameter.
     */
    private static File licenceFile;
    public licenceFileUtils(Context context) {
        this.context=context;

        // Built the same way as the local path in checkAndCreateLicenceFile, so both name the same
        // file.
        licenceFile = new File(context.getFilesDir().getPath() + "/licence.xml");
    }

    /**
     * Reads the licence file and returns the licence status. When user details are
     * stored but no licence code is, the status is looked up in the database.
     */
    public String checkLicenceStatus(String motherBoardID, String hosteIpOrImei, String guidOfMobile,
                                     String date1, Context context,  splash.CheckLicencetaskFromFile checkLicencetask) {
        // Stays empty when the file is missing, when no network is reported, when the database
        // returns no rows, or when an exception escapes to the outer catch.
        String result = "";



        try {
            String licenceLastDate="";
            String licenceCode="";
            String licenceType="";
            // With no file the method skips all parsing and returns the empty result.
            if (licenceFile.exists()) {

                // number of non-empty user detail fields
                int counter=0;
                // Keyed by element name; the five user detail fields are stored only when
                // non-empty, while the other elements are stored as read, even when empty.
                HashMap<String, String> hsMapValues=new HashMap<String, String>();
                try {
                    InputStream stream = new FileInputStream(licenceFile);

                    XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
                    XmlPullParser myParser = xmlFactoryObject.newPullParser();

                    // A null encoding lets the parser take the encoding from the document itself.
                    myParser.setInput(stream, null);

                    int event = myParser.getEventType();

                    while (event != XmlPullParser.END_DOCUMENT) {
                        // Only END_TAG events reach the inner switch on name, so element names are
                        // matched once per element.
                        String name = myParser.getName();
                        switch (event) {
                            case XmlPullParser.START_DOCUMENT:
                                break;

                            // Each recognised element's Value attribute is read when its end tag
                            // is reached; unrecognised elements such as id are ignored.
                            case XmlPullParser.END_TAG:
                                switch (name) {
                                    case "LicenceCode":

                                        hsMapValues
                                                .put(name, myParser
                                                        .getAttributeValue(
                                                                null,
                                                                "Value"));
                                        break;

                                    // DI, M1, G1, D1 and H1 are stored whatever their value and
                                    // never add to counter.
                                    case "DI":
                                        hsMapValues
                                                .put(name, myParser
                                                        .getAttributeValue(
                                                                null,
                                                                "Value"));
                                        break;

                                    case "Name":

                                        String nameValue =myParser
                                                .getAttributeValue(
                                                        null,
                                                        "Value");

                                        // The template leaves this empty, so a freshly created
                                        // file adds nothing to counter here.
                                        if (!nameValue.isEmpty()) {
                                            hsMapValues
                                                    .put(name, nameValue);
                                            counter++;
                                        }
                                        break;

                                    case "PhoneNum":

                                        String phonenumValue =myParser
                                                .getAttributeValue(
                                                        null,
                                                        "Value");

                                        if (!phonenumValue.isEmpty()) {
                                            hsMapValues
                                                    .put(name, phonenumValue);
                                            counter++;
                                        }
                                        break;

                                    case "Email":

                                        String emailValue =myParser
                                                .getAttributeValue(
                                                        null,
                                                        "Value");

                                        if (!emailValue.isEmpty()) {
                                            hsMapValues
                                                    .put(name, emailValue);
                                            counter++;
                                        }
                                        break;

                                    case "Place":

                                        String placeValue =myParser
                                                .getAttributeValue(
                                                        null,
                                                        "Value");

                                        if (!placeValue.isEmpty()) {
                                            hsMapValues
                                                    .put(name, placeValue);
                                            counter++;
                                        }
                                        break;

                                    case "M1":
                                        hsMapValues
                                                .put(name, myParser
                                                        .getAttributeValue(
                                                                null,
                                                                "Value"));
                                        break;


                                    case "G1":
                                        hsMapValues
                                                .put(name, myParser
                                                        .getAttributeValue(
                                                                null,
                                                                "Value"));
                                        break;


                                    case "D1":
                                        hsMapValues
                                                .put(name, myParser
                                                        .getAttributeValue(
                                                                null,
                                                                "Value"));
                                        break;


                                    // D2 is both kept in the map and copied into licenceLastDate,
                                    // which is passed to DatabaseAccess.validatelicence below.
                                    case "D2":
                                        hsMapValues
                                                .put(name, myParser
                                                        .getAttributeValue(
                                                                null,
                                                                "Value"));
                                        licenceLastDate=myParser
                                                .getAttributeValue(
                                                        null,
                                                        "Value");

                                        break;



                                    case "AlterPhoneNum":

                                        String altrphonenumValue =myParser
                                                .getAttributeValue(
                                                        null,
                                                        "Value");

                                        if (!altrphonenumValue.isEmpty()) {
                                            hsMapValues
                                                    .put(name, altrphonenumValue);
                                            counter++;
                                        }
                                        break;

                                    case "H1":
                                        hsMapValues
                                                .put(name, myParser
                                                        .getAttributeValue(
                                                                null,
                                                                "Value"));
                                        break;



                                    // The type value becomes licenceType, the second argument to
                                    // validatelicence.
                                    case "type":
                                        hsMapValues
                                                .put(name, myParser
                                                        .getAttributeValue(
                                                                null,
                                                                "Value"));
                                        licenceType=myParser
                                                .getAttributeValue(
                                                        null,
                                                        "Value");
                                        break;



                                }
                                break;
                        }
                        // Advancing here, after the switch, means a START_DOCUMENT event or an
                        // unmatched tag simply moves on to the next event.
                        event = myParser.next();
                    }

                } catch (Exception e) {
                    // An exception ends parsing early; the checks below then work with whatever
                    // counter and hsMapValues had reached.
                    e.printStackTrace();

                }
                // Counter can reach five (Name, PhoneNum, Email, Place, AlterPhoneNum). For
                // example, only Name and Email filled gives 2, so the result is "not requested
                // yet" without any database access.
                if(counter<3)
                {
                    result="not requested yet";
                    return result;
                }
                else if(counter>=3 && hsMapValues.size()>0)
                {

                    //if it has licence code
                    licenceCode=hsMapValues.get("LicenceCode");

                    // A non-empty stored code is validated at once against the device identifiers,
                    // the D2 value, the type and date1, and that result is returned at the end of
                    // the method.
                    if(licenceCode!=null && !licenceCode.isEmpty())
                    {
                       result= DatabaseAccess.validatelicence(licenceCode,licenceType,motherBoardID,hosteIpOrImei,guidOfMobile,licenceLastDate,date1);

                    }//if not then check status in databse if granted get licence
                    else
                    {
                        //check license code from database
                        if(!Common_Functions.isInternetAvailableAsync(context))
                            return result;
                        // Reached only when isInternetAvailableAsync reported a connection. The
                        // lookup is keyed on the three identifiers, and only the first row
                        // returned is consulted.
                        sqlDatabaseO.Open();
                        List<liscenceModelSqlite> liscenceModelSqliteslist=sqlDatabaseO.checkLicenceStatus(motherBoardID, hosteIpOrImei, guidOfMobile);



                        // An empty list skips the switch and falls through to return the empty
                        // result.
                        if(liscenceModelSqliteslist.size()>0) {

                            final String statusCodeFromDatabase = liscenceModelSqliteslist.get(0).getStatus();

                            // Trimming lets a status with surrounding spaces still match; the
                            // match is case-sensitive.
                            switch (statusCodeFromDatabase.trim()) {
                                case "Granted":

                                    // A Granted row without a code breaks out of the switch and
                                    // ends as "status not found".
                                    if (liscenceModelSqliteslist.get(0).getLicenceCode() == null ||
                                            liscenceModelSqliteslist.get(0).getLicenceCode().isEmpty())
                                        break;

                                       final String licenceCodes = liscenceModelSqliteslist.get(0).getLicenceCode();

                                    // In this branch licenceCode is null or empty while
                                    // licenceCodes is not, so this test always passes and the file
                                    // is always rewritten with the granted code and its
                                    // '*'-separated parts.
                                    if(!licenceCodes.equals(licenceCode)) {
                                        updateLicenceFile(licenceCodes, null);
                                    }
                                    //get licence from files
                                    List<String> licenceExpiryDateType=getLicenceExpiryDate(licenceFile);
                                     // Values are read back from the file after the update, so
                                     // validatelicence receives them as updateLicenceFile stored
                                     // them. If the list comes back short, get throws, and the
                                     // outer catch returns the empty result.
                                     licenceLastDate=licenceExpiryDateType.get(0);
                                     licenceCode=licenceExpiryDateType.get(1);
                                     licenceType=licenceExpiryDateType.get(2);
                                        result= DatabaseAccess.validatelicence(licenceCode,licenceType,motherBoardID,hosteIpOrImei,guidOfMobile,licenceLastDate,date1);
                                    return result;


                                // Pending returns without touching the file.
                                case "Pending":
                                    result="licence pending";
                                    return result;

                            }
                            // Covers any status other than Granted or Pending, as well as a
                            // Granted row with no code.
                            result="status not found";
                            return  result;

                        }

                    }}






            }
            return result;
        }catch (Exception E)
        {
            // The catch returns whatever result held when the exception was thrown.
            E.printStackTrace();

        }
        return result;
    }

    /**
     * Returns the Value attributes of the first D2, LicenceCode and type elements in that fixed
     * order, which callers read as indexes 0, 1 and 2. The list is empty when the file is null or
     * cannot be parsed. It is shorter when an element or attribute is missing, because the
     * exception stops the later adds.
     */
    private static List<String> getLicenceExpiryDate(File licenceFile) {
        List<String> ExpirDateAndLicenceNuber=new ArrayList<>();
        if (licenceFile != null) {
            Document doc = getDocumentFromFile(licenceFile);
            try {
                if (doc != null) {
                    ExpirDateAndLicenceNuber.add(doc.getElementsByTagName("D2").item(0).getAttributes().getNamedItem("Value").getNodeValue());
                    ExpirDateAndLicenceNuber.add(doc.getElementsByTagName("LicenceCode").item(0).getAttributes().getNamedItem("Value").getNodeValue());
                    ExpirDateAndLicenceNuber.add(doc.getElementsByTagName("type").item(0).getAttributes().getNamedItem("Value").getNodeValue());
                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
        return ExpirDateAndLicenceNuber;
    }

    /**
     * Any failure, such as a missing file or malformed XML, is swallowed and yields null, so
     * callers must check for null.
     */
    private static Document getDocumentFromFile(File licenceFile) {
        Document doc=null;
        try {
            InputStream fis = new FileInputStream(licenceFile);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.parse(fis);
        }

        catch (Exception ex )
        {

        }
        return  doc;
    }

    /**
     * Overwrites the user detail Values from the model when the model is non-null, then the code
     * and its parts when LicenceNumber is non-empty, then rewrites the file. Passing null for both
     * just rewrites the file as it is.
     */
    public void updateLicenceFile(String LicenceNumber, liscenceModelSqlite liscenceModelSqlite) {
        try {
            Document doc =getDocumentFromFile(licenceFile);
            if (doc != null) {
                Element element = doc.getDocumentElement();
                element.normalize();
                // Only direct children of the first LicenceData element are visited; whitespace
                // text nodes between elements match no case and are skipped.
                org.w3c.dom.NodeList nList = doc.getElementsByTagName("LicenceData").item(0).getChildNodes();
                if (liscenceModelSqlite != null) {
                    for (int i = 0; i < nList.getLength(); i++) {
                        Node node = nList.item(i);
                        switch (node.getNodeName()) {
                            case "Name":
                                node.getAttributes().getNamedItem("Value").setNodeValue(liscenceModelSqlite.getName());
                                break;
                            case "PhoneNum":
                                node.getAttributes().getNamedItem("Value").setNodeValue(liscenceModelSqlite.getPhoneNum());
                                break;
                            case "Email":
                                node.getAttributes().getNamedItem("Value").setNodeValue(liscenceModelSqlite.getEmail());
                                break;

                            case "Place":
                                node.getAttributes().getNamedItem("Value").setNodeValue(liscenceModelSqlite.getPlace());
                                break;


                            case "AlterPhoneNum":
                                node.getAttributes().getNamedItem("Value").setNodeValue(liscenceModelSqlite.getAlterPhoneNum());
                                break;

                        }
                    }
                }

                // For example, "A*B*C*D*E*F" puts the whole string into LicenceCode, A into M1, B
                // into H1, C into G1, D into both D1 and DI, E into D2 and F into type, each
                // passed through rsacrypto.encode.
                if (LicenceNumber!=null && !LicenceNumber.isEmpty())
                {
                    // licence code parts are separated by '*'
                    String[] arr = LicenceNumber.split("[*]");
                    // With fewer than six parts, the first element whose index is missing throws;
                    // the catch then skips the rewrite, so the file keeps its previous contents.
                    for (int i = 0; i < nList.getLength(); i++) {
                        Node node = nList.item(i);
                        switch (node.getNodeName()) {
                            case "LicenceCode":
                                node.getAttributes().getNamedItem("Value").setNodeValue(rsacrypto.encode(LicenceNumber));
                                break;

                            case "M1":
                                node.getAttributes().getNamedItem("Value").setNodeValue(rsacrypto.encode(arr[0]));
                                break;

                            case "H1":
                                node.getAttributes().getNamedItem("Value").setNodeValue(rsacrypto.encode(arr[1]));
                                break;

                            case "G1":
                                node.getAttributes().getNamedItem("Value").setNodeValue(rsacrypto.encode(arr[2]));
                                break;

                            case "D1":
                                node.getAttributes().getNamedItem("Value").setNodeValue(rsacrypto.encode(arr[3]));
                                break;

                            case "DI":
                                node.getAttributes().getNamedItem("Value").setNodeValue(rsacrypto.encode(arr[3]));
                                break;

                            case "D2":
                                node.getAttributes().getNamedItem("Value").setNodeValue(rsacrypto.encode(arr[4]));
                                break;

                            case "type":
                                node.getAttributes().getNamedItem("Value").setNodeValue(rsacrypto.encode(arr[5]));
                                break;

                        }
                    }

                }
            }
            // The rewrite replaces the whole file with the modified DOM, so changes made above are
            // saved only if no exception came first.
            trnsFormFileIntoNewFile(doc,licenceFile);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }

    /**
     * Writes the DOM over the file at the same absolute path using the default transformer
     * settings; errors are printed and not passed to the caller.
     */
    private void trnsFormFileIntoNewFile(Document doc, File licenceFile) {
        try
        {
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);

            StreamResult result = new StreamResult(new File(licenceFile.getAbsolutePath()));
            transformer.transform(source, result);
        }
        catch (Exception exception)
        {exception.printStackTrace();}
    }

    /**
     * Reads a value stored as element text rather than as a Value attribute: the node value of the
     * first child of the first element named tag.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();
        org.w3c.dom.Node node = nodeList.item(0);
        return node.getNodeValue();
    }

    /**
     * Returns true when the file already existed or was created and written, and false on an I/O
     * failure. An existing file is left exactly as it is.
     */
    public boolean checkAndCreateLicenceFile(Context context) {
        boolean result = true;
        File licenceFile = new File(context.getFilesDir().getPath() + "/licence.xml");
        long len=licenceFile.length();
        try {
            if (!licenceFile.exists()) {
                licenceFile.createNewFile();

                FileOutputStream outs = new FileOutputStream(licenceFile);
                XmlSerializer serializer = Xml.newSerializer();
                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", true);
                // Layout is an Items root holding LicenceData with fourteen child elements. Each
                // has an empty Value attribute, which updateLicenceFile and emptyLicenceField need
                // because they look the attribute up by name before setting it.
                serializer.startTag("", "Items");

                serializer.startTag("", "LicenceData");

                    serializer.startTag("", "LicenceCode");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "LicenceCode");

                    serializer.startTag("", "DI");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "DI");

                    serializer.startTag("", "Name");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "Name");

                    serializer.startTag("", "PhoneNum");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "PhoneNum");

                    serializer.startTag("", "Email");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "Email");

                    serializer.startTag("", "Place");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "Place");

                    serializer.startTag("", "M1");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "M1");

                    serializer.startTag("", "id");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "id");

                    serializer.startTag("", "G1");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "G1");

                    serializer.startTag("", "D1");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "D1");

                    serializer.startTag("", "D2");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "D2");


                    serializer.startTag("", "AlterPhoneNum");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "AlterPhoneNum");

                    serializer.startTag("", "H1");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "H1");

                    serializer.startTag("", "type");
                    serializer.attribute("", "Value", "");
                    serializer.endTag("", "type");



                serializer.endTag("", "LicenceData");

                serializer.endTag("", "Items");
                serializer.endDocument();

                writer.toString();

                // The XML is built in memory and written to the file in a single write.
                outs.write(writer.toString().getBytes());
                outs.flush();
            }
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Marks the row matching the three identifiers as a pending renew request and returns what
     * updateLicenceTableOnServer reports. Quotes are doubled for the SQL literals, so O'Neil
     * becomes O''Neil. mobileIp is matched against the hardwareId column.
     */
    public String SendRenewRequestToServer(String motherBoardId,String mobileIp,String guid)
    {
        sqlDatabaseO.Open();
        String Updatestatement="UPDATE LicenceTable SET isRenewRequest='true',isNewrequest='false', Status='Pending' " +
                "where hardwareId ='"+mobileIp.replace("'", "''")+"' and motherboardId='"+motherBoardId.replace("'", "''")+"' and guid='"+guid.replace("'", "''")+"'";

        //make license file empty
        emptyLicenceField();

        // The local code and type are already cleared at this point, so a later checkLicenceStatus
        // with enough user details takes the database path whatever this update returns.
        String result= sqlDatabaseO.updateLicenceTableOnServer(Updatestatement);
        try {
            sqlDatabaseO.Close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clears only the LicenceCode and type Values; user details and the other elements keep their
     * contents.
     */
    private void emptyLicenceField() {
        try {
            Document doc =getDocumentFromFile(licenceFile);
            if (doc != null) {
                Element element = doc.getDocumentElement();
                element.normalize();
                org.w3c.dom.NodeList nList = doc.getElementsByTagName("LicenceData").item(0).getChildNodes();

                doc.getElementsByTagName("LicenceCode").item(0).getAttributes().getNamedItem("Value").setNodeValue("");
                doc.getElementsByTagName("type").item(0).getAttributes().getNamedItem("Value").setNodeValue("");

                trnsFormFileIntoNewFile(doc,licenceFile);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }
}
