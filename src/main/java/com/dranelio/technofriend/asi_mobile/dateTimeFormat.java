/*
 * Turns loosely formatted time and date text into java.sql.Time and java.util.Date values,
 * choosing a parsing rule from a format name that is mostly compared in lower case. TimeFormat and
 * DateFormat both build a padded text form ("HH:mm:ss" or "yyyy/MM/dd") and hand it to the library
 * parser, so a failure that throws becomes a fixed fallback value. DateFormat2 instead returns the
 * caller's Date_Value when it cannot read the date. The date paths share convertmonthToNumber and
 * convertYearToNumber to normalise month and year pieces, and CheckDateFormat with its three range
 * checks to choose between piece orders.
 */
package com.dranelio.technofriend.asi_mobile;

import android.util.Log;

import java.sql.Time;
import java.util.Date;

public class dateTimeFormat{

	/**
	 * Returns the time as java.sql.Time, or 00:00:00 when the text cannot be read in the named
	 * layout. Each branch assigns Time_New only after its pieces have parsed, so a failure
	 * part-way leaves it empty. An unrecognised format name, a wrong piece count, or a single
	 * piece that is not a base-10 number leaves "" or "0", which Time.valueOf rejects.
	 */
	public final Time TimeFormat(String Time_Time, String Time_Format) {
		
		String Time_New = "";
		String[] TimeArray;
		Time returnTime;
		
		try
		{
		// The inner catch only logs, so control still reaches Time.valueOf with whatever Time_New
		// holds; the outer catch turns that rejection into midnight.
		try
		{
			// If time in single column
			int H=0,M=0,S=0;
	                    
			if (Time_Format.toLowerCase().equals("hourminutesecond"))
	                
			{
				// A 14-character value is treated as a compact date-and-time stamp whose last six
				// characters are HHmmss: "20150307143005" gives "143005" and so 14:30:05.
				if(Time_Time.length()==14){

					String tempString=Time_Time.substring(8,14);
					if(!checkTimeParsed(tempString,10)){
						Time_New="0";
					}else {
						tempString = PadLeft(tempString, 6, '0');
						H = Integer.parseInt(tempString.substring(0, 2));
						M = Integer.parseInt(tempString.substring(2, 4));
						S = Integer.parseInt(tempString.substring(4, 6));

						Time_New = PadLeft(String.valueOf(H), 2, '0') + ":" + PadLeft(String.valueOf(M), 2, '0') + ":" + PadLeft(String.valueOf(S), 2, '0');
					}
				}else{
					// Any other length is split on colons, and only a single piece is handled
					// here; two or three pieces leave Time_New empty, which gives midnight.
					TimeArray=Time_Time.trim().split("[:]");	                
					if (TimeArray.length == 1)
					{

						if(!checkTimeParsed(TimeArray[0],10)){
							Time_New="0";
						}else
						{
							// Padding to six restores dropped leading zeros before the fixed
							// two-character cuts, so "93005" becomes "093005" and reads as
							// 09:30:05. Longer text is not shortened, so only its first six
							// characters are used.
							TimeArray[0] = PadLeft(TimeArray[0],6,'0');
							H=Integer.parseInt(TimeArray[0].substring(0,2));
							M=Integer.parseInt(TimeArray[0].substring(2,4));
							S=Integer.parseInt(TimeArray[0].substring(4,6));

							 Time_New=PadLeft(String.valueOf(H),2,'0')+":"+PadLeft(String.valueOf(M),2,'0')+":"+PadLeft(String.valueOf(S),2,'0');
						}
					}
				}

			}else if (Time_Format.toLowerCase().equals("hourminutesecond (no separation marks)"))
			{
				TimeArray = Time_Time.trim().split("[:]");
	                    

				if (TimeArray.length == 1)
				{

					if(!checkTimeParsed(TimeArray[0],10)){
						Time_New="0";
					}else
					{
						TimeArray[0] = PadLeft(TimeArray[0],6,'0');
						H=Integer.parseInt(TimeArray[0].substring(0,2));
						M=Integer.parseInt(TimeArray[0].substring(2,4));
						S=Integer.parseInt(TimeArray[0].substring(4,6));

						Time_New=PadLeft(String.valueOf(H),2,'0')+":"+PadLeft(String.valueOf(M),2,'0')+":"+PadLeft(String.valueOf(S),2,'0');
					}
				}
				else
				{

					if (TimeArray.length == 3)
					{
						int pmHours = 0;
						boolean isAM = TimeArray[2].toLowerCase().contains("am");
						// Only the seconds piece is searched for "pm". "pm" adds 12 hours unless
						// the hour is already 12, and "am" changes only hour 12, to 0.
						if (TimeArray[2].toLowerCase().contains("pm"))
			                        {
									   pmHours = 12;
								}else{
									   pmHours = 0;
	                                                         }

						// An hour piece longer than two characters is read as a date followed by
						// the hour, separated by a space or '='. The last token is the hour, so
						// "2015-03-07=02:30:05 pm" gives 2 and then 14. An empty hour piece leaves
						// H at 0.
						if (TimeArray[0].length() > 0 && TimeArray[0].length() <= 2)
						{
							H = Integer.parseInt(TimeArray[0].trim());
	                            } else
	                            {
	                                if (TimeArray[0].length() > 2)
	                                {
	                                    TimeArray[0] = TimeArray[0].replace('=', ' ');
	                                    String[] TimeArray1 = TimeArray[0].trim().split("[ ]");
	                                    H = Integer.parseInt(TimeArray1[TimeArray1.length - 1].trim());
	                                }
	                            }
	                            M = Integer.parseInt(TimeArray[1].trim());
	                            // The markers are stripped only after isAM and pmHours have been
	                            // set from this piece; what remains must be a plain number, so "05
	                            // pm" gives 5.
	                            TimeArray[2] = TimeArray[2].toLowerCase().replace("am", "");
	                            TimeArray[2] = TimeArray[2].toLowerCase().replace("pm", "");
	                            S = Integer.parseInt(TimeArray[2].trim());

	                            if (H == 12 && pmHours == 12 )
	                            {
	                                H += 0;
	                            }else if (H == 12 && isAM) {
	                                H = 0;
	                            }else {
							   H += pmHours;
	                            }
	                            Time_New= PadLeft(String.valueOf(H), 2, '0')+":"+ PadLeft(String.valueOf(M), 2, '0')+":"+ PadLeft(String.valueOf(S), 2, '0');
	                        }
	                    }


	                }else if (Time_Format.toLowerCase().equals("hour:minute:second") || Time_Format.toLowerCase().equals("hour:minute:second (in 24 hours)") || Time_Format.contains("Time in Different Columns"))
	                {
	                    // The third test calls contains on the name exactly as passed, so that
	                    // name matches case-sensitively and can sit anywhere inside a longer name.
	                    TimeArray = Time_Time.trim().split("[:]");
	                    
	                    
	                    // In these layouts a single piece is never read as a compact time. It
	                    // becomes "0" and so midnight, and two pieces leave Time_New empty, also
	                    // midnight.
	                    if (TimeArray.length == 1)
	                    {
	                        Time_New="0";
	                    }
	                    
	                    
	                    if (TimeArray.length == 3)
	                    {
	                        int pmHours = 0;
	                        boolean isAM = TimeArray[2].toLowerCase().contains("am");
	                        // The am/pm rule also applies to the 24-hour name. A plain "14:30:05"
	                        // has no marker and stays as it is; "12:30:05 am" becomes 00:30:05.
	                        if (TimeArray[2].toLowerCase().contains("pm"))
	                        {
	                            pmHours = 12;
	                        }
	                        else 
							{
	                            pmHours = 0;
	                        }
	                        if (TimeArray[0].length() > 0 && TimeArray[0].length() <= 2)
	                        {
	                            H = Integer.parseInt(TimeArray[0].trim());
	                        }
	                        else
	                        {
	                            if (TimeArray[0].length() > 2)
	                            {
	                                TimeArray[0] = TimeArray[0].replace('=', ' ');
	                                String[] TimeArray1 = TimeArray[0].trim().split("[ ]");
	                                H = Integer.parseInt(TimeArray1[TimeArray1.length - 1].trim());
	                            }
	                        }
	                        M = Integer.parseInt(TimeArray[1].trim());
	                        TimeArray[2] = TimeArray[2].toLowerCase().replace("am", "");
	                        TimeArray[2] = TimeArray[2].toLowerCase().replace("pm", "");
	                        S = Integer.parseInt(TimeArray[2].trim());

	                        if (H == 12 && pmHours == 12 )
    	                            {
	                                H += 0;
	                            }else if (H == 12 && isAM) {
	                                H = 0;
	                            }else {
							   H += pmHours;
                            	}
                            Time_New = PadLeft(String.valueOf(H), 2, '0')+":"+ PadLeft(String.valueOf(M), 2, '0')+":"+ PadLeft(String.valueOf(S), 2, '0');
	                        }
	                    }

			}
			catch(Exception e)
			{
				Log.w("Error",e.getMessage());
			}

		// Time.valueOf needs text with two colons, so the "0" and empty values throw here and the
		// outer catch returns 00:00:00.
		returnTime=Time.valueOf(Time_New);


		}catch (Exception e){
			returnTime=Time.valueOf("00:00:00");
		}



		return returnTime;
	}

	/**
	 * Reports whether the whole text parses as an int in the given radix; empty text and values
	 * beyond the int range give false.
	 */
	private boolean checkTimeParsed(String tempTime,int radix){
		boolean checkTimeStatus;
		try{
			Integer.parseInt(tempTime,radix);
			checkTimeStatus=true;
		}
		catch (Exception e){
			checkTimeStatus=false;
		}

		return checkTimeStatus;
	}

	 /**
	  * Maps a three-letter English month abbreviation, in any letter case, to its number as text,
	  * so "Mar" gives "3". Any other text, including numeric months such as "03", comes back
	  * unchanged for callers to pass to Integer.parseInt. Only a null argument reaches the catch,
	  * and it yields "NA".
	  */
	 public String convertmonthToNumber(String monthv)
	 {
	 	String monthValue;
	 	monthValue="NA";
	 	try
	 	{
	 	if (monthv.length() == 3)
	 	{
	 	 if ((monthv.toLowerCase().equals("jan")))
	 	{
	 	     monthValue = "1";
	 	}
	 	 else if (monthv.toLowerCase().equals("feb"))
	 	{
	 	     monthValue = "2";
	 	}
	 	else if (monthv.toLowerCase().equals("mar")) 
	 	{
	 	     monthValue = "3";
	 	}
	 	else if (monthv.toLowerCase().equals("apr"))
	 	{
	 	     monthValue = "4";
	 	}
	 	else if (monthv.toLowerCase().equals("may"))
	 	{
	 	     monthValue = "5";
	 	}
	 	else if (monthv.toLowerCase().equals("jun"))
	 	{
	 	     monthValue = "6";
	 	}
	 	else if (monthv.toLowerCase().equals("jul"))
	 	{
	 	     monthValue = "7";
	 	}
	 	else if (monthv.toLowerCase().equals("aug")) 
	 	{
	 	     monthValue = "8";
	 	}
	 	else if (monthv.toLowerCase().equals("sep")) 
	 	{
	 	     monthValue = "9";
	 	}
	 	else if (monthv.toLowerCase().equals("oct")) 
	 	{
	 	     monthValue = "10";
	 	}
	 	else if (monthv.toLowerCase().equals("nov"))
	 	{
	 	     monthValue = "11";
	 	}
	 	else if (monthv.toLowerCase().equals("dec"))
	 	{
	 	     monthValue = "12";
	 	}
	 	else
	 	{
	 	     monthValue = monthv;
	 	}
	 	}
	 	else if (monthv.length() <= 2)
	 	{
	 	monthValue = monthv;
	 	}
	 	else{
			monthValue = monthv;
		}
	 	}
	 	catch (Exception ex1)
	 	{
	 	}
	 return monthValue;
	 }

	 /**
	  * Same as convertYearToNumber, except that a bare two-character year is returned as it is
	  * rather than prefixed with "20". Text longer than four characters is still cut at the first
	  * space or '=', and a two-character first token is still prefixed.
	  */
	 public String convertYearToNumber_1(String yearv)
	 {
	 String yvalue;
	 yvalue="NA";
	 try
	 {
	 if (yearv.length() == 2) {
	     yvalue = yearv.substring(0, 2);
	 }
	 else if (yearv.length() == 4) {
	     yvalue = yearv.substring(0, 4);
	 }
	 else if (yearv.length() > 4) 
	 {
	 yearv=yearv.replace("=", " ");
	 String[] yearArray = yearv.split("[ ]");         
	     if (yearArray[0].length() == 2) {
	         yvalue ="20"+ yearArray[0].substring(0, 2);
	     }
	     else if (yearArray[0].length() == 4) {
	         yvalue = yearArray[0].substring(0, 4);
	     }
	     else {
	         yvalue = yearv;
	     }
	 }
	 else{
			yvalue = yearv;
		}
	 }
	 catch(Exception ex){

	 }
	 return yvalue;
	 }

	 /**
	  * Normalises a year piece to four digits where it can: "15" gives "2015", "2015" stays, and
	  * "15=10:00" or "2015 10:00" keeps only the token before the first space or '=' ("2015" in
	  * both). Lengths 1 and 3 come back as they are, as does longer text whose first token is
	  * neither two nor four characters, with '=' turned into spaces. Null gives "NA".
	  */
	 public String convertYearToNumber(String yearv)
	 {
	 	String yvalue;
	 	yvalue="NA";
	 	try
	 	{
	 	if (yearv.length() == 2) {
	 	    yvalue = "20"+yearv.substring(0, 2);
	 	}
	 	else if (yearv.length() == 4) {
	 	    yvalue = yearv.substring(0, 4);
	 	}
	 	else if (yearv.length() > 4) 
	 	{
	 	yearv=yearv.replace("=", " ");
	 	String[] yearArray = yearv.split("[ ]");         
	 	    if (yearArray[0].length() == 2) {
	 	        yvalue ="20"+ yearArray[0].substring(0, 2);
	 	    }
	 	    else if (yearArray[0].length() == 4) {
	 	        yvalue = yearArray[0].substring(0, 4);
	 	    }
	 	    else {
	 	        yvalue = yearv;
	 	    }
	 	}
	 	else {
	 	    yvalue = yearv;
	 	}
	 	}
	 	catch (Exception e){}
	 return yvalue;
	 }


	/**
	 * Parses Date_N in the named layout and returns a java.util.Date, or 1 January 2000 when
	 * parsing throws. Only the "date/month/year" layout range-checks the pieces; the others accept
	 * whatever numbers they find.
	 */
	public Date DateFormat(String Date_N, String Date_Format) {
		Date returnDate;
		String Date_Value="";
		String Date_New="";

		String[] DateArray;
		int dd = 0;
		int MM = 0;
		int YY = 0;
		try {
			
			
			if (Date_Format.toLowerCase().equals("date/month/year"))
			{
				// The three orders are tried in turn and the first that passes CheckDateFormat
				// wins. For "2015-03-07 14:30:05", day-first fails on day 2015 and year-first
				// gives 2015/03/07. For "03/25/2015", the first two fail on month 25 and
				// month-first gives 2015/03/25. If all three fail, the month-first values are kept
				// unchecked.
				DateArray = Date_N.replace("/", "-").trim().split("[-]");
				

				if ((DateArray.length == 3))
				{
					dd = Integer.parseInt(DateArray[0]);
					MM = Integer.parseInt(this.convertmonthToNumber(DateArray[1]));
					YY = Integer.parseInt(this.convertYearToNumber(DateArray[2]));
					if (this.CheckDateFormat(dd, MM, YY) == true)
					{
						Date_New= String.valueOf((YY-2000)*500+(MM-1)*40+dd);
					}
					else
					{
						YY = Integer.parseInt(this.convertYearToNumber(DateArray[0]));
						MM = Integer.parseInt(this.convertmonthToNumber(DateArray[1]));
						// A time after the day, as in "2015-03-07 14:30:05", is left out.
						dd = Integer.parseInt(DateArray[2].split("[ =]")[0]);
						
						if (this.CheckDateFormat(dd, MM, YY) == true)
						{
							Date_New=String.valueOf((YY-2000)*500+(MM-1)*40+dd);
						}
						else 
						{
							MM = Integer.parseInt(this.convertmonthToNumber(DateArray[0]));
							dd = Integer.parseInt(DateArray[1]);
							YY = Integer.parseInt(this.convertYearToNumber(DateArray[2]));
							if (this.CheckDateFormat(dd, MM, YY) == true)
							{
								Date_New=String.valueOf((YY-2000)*500+(MM-1)*40+dd);
							}
							else
							{
								Date_New=String.valueOf((YY-2000)*500+(MM-1)*40+dd);
							}
						}
					}
				}
			}
			else if (Date_Format.toLowerCase().equals("date month year (separated by space)"))
			{
				// Spaces become dashes after trimming, so "07 Mar 2015" splits into three pieces;
				// a doubled space adds an empty piece and the three-piece test fails.
				DateArray =  Date_N.trim().replace(" ", "-").trim().split("[-]");
				
				if ((DateArray.length == 3)) 
				{
					dd = Integer.parseInt(DateArray[0]);
					MM = Integer.parseInt(this.convertmonthToNumber(DateArray[1]));
					YY = Integer.parseInt(this.convertYearToNumber(DateArray[2]));
					Date_New=String.valueOf((YY-2000)*500+(MM-1)*40+dd);
				
				}
			}
			else if (Date_Format.toLowerCase().equals("month/date/year"))
			{
				DateArray = Date_N.replace("/", "-").trim().split("[-]");
				
				if ((DateArray.length == 3))
				{
					dd = Integer.parseInt(DateArray[1]);
					MM = Integer.parseInt(this.convertmonthToNumber(DateArray[0]));
					YY = Integer.parseInt(this.convertYearToNumber(DateArray[2]));
					Date_New=String.valueOf((YY-2000)*500+(MM-1)*40+dd);
				
				}
			}
			else if (Date_Format.toLowerCase().equals("year/month/date"))
			{
				// Replacing '=' lets a trailing time sit in the day piece, and only its first two
				// characters count: "07=14:30" gives day 7. A bare one- or two-character day is
				// read whole.
				DateArray = Date_N.replace("/", "-").replace("=", " ").trim().split("[-]");
				

				if ((DateArray.length == 3)) 
				{
					if (DateArray[2].length() <= 2) {
						dd = Integer.parseInt(DateArray[2]);
					}
					else {
						dd = Integer.parseInt(DateArray[2].substring(0, 2).trim());
					}
					MM = Integer.parseInt(this.convertmonthToNumber(DateArray[1]));
					YY = Integer.parseInt(this.convertYearToNumber(DateArray[0]));
					Date_New=String.valueOf((YY-2000)*500+(MM-1)*40+dd);
				}
			}
			else if (Date_Format.toLowerCase().equals("yearmonthdate"))
			{
				// Reads fixed positions, so "20150307" gives 7 March 2015. Text shorter than eight
				// characters throws and yields the 2000 fallback, and anything after the eighth
				// character is ignored.
				dd=Integer.parseInt(Date_N.substring(6,8));
				MM=Integer.parseInt(Date_N.substring(4,6));
				YY=Integer.parseInt(Date_N.substring(0,4));
				
				Date_New=String.valueOf((YY-2000)*500+(MM-1)*40+dd);
				
				
			}
			
			// The year is not padded, only month and day. The text goes to the Date(String)
			// constructor, and text it cannot read throws into the catch below.
			Date_Value = String.valueOf(YY)+"/"+PadLeft(String.valueOf(MM),2,'0')+"/"+PadLeft(String.valueOf(dd),2,'0');

			returnDate=new Date(Date_Value);
		}
		catch (Exception ex)
		{
			returnDate = new Date("01/01/2000");
		}
		
		
		return  returnDate;
	}


	/**
	 * Returns the date as "yyyy/MM/dd" when Date_N parses in the named layout and passes the range
	 * checks; otherwise returns Date_Value as passed in.
	 */
	public String DateFormat2(String Date_N, String Date_New , String Date_Value,String Date_Format)
		{
			String[] DateArray;
			int dd = 0;
			int MM = 0;
			int YY = 0;

			try
			{
			
				if (Date_Format.toLowerCase().equals("date/month/year"))
				{
					// Unlike DateFormat, only the day-first order is tried here. A "yearmonthdate"
					// name matches no branch, so Date_Value comes back as passed.
					DateArray = Date_N.replace("/", "-").trim().split("[-]");
					

					if ((DateArray.length == 3))
					{
						dd = Integer.parseInt(DateArray[0]);
						MM = Integer.parseInt(this.convertmonthToNumber(DateArray[1]));
						YY = Integer.parseInt(this.convertYearToNumber(DateArray[2]));
						
					}
				}
				else if (Date_Format.toLowerCase().equals("date month year (separated by space)"))
				{
					DateArray = Date_N.replace(" ", "-").trim().split("[-]");
					

					if ((DateArray.length == 3))
					{
						dd = Integer.parseInt(DateArray[0]);
						MM = Integer.parseInt(this.convertmonthToNumber(DateArray[1]));
						YY = Integer.parseInt(this.convertYearToNumber(DateArray[2]));
					
					}
				}
				else if (Date_Format.toLowerCase().equals("month/date/year"))
				{
					DateArray = Date_N.replace("/", "-").trim().split("[-]");
					

					if ((DateArray.length == 3))
					{
						dd = Integer.parseInt(DateArray[1]);
						MM = Integer.parseInt(this.convertmonthToNumber(DateArray[0]));
						YY = Integer.parseInt(this.convertYearToNumber(DateArray[2]));
					
					}
				}
				else if (Date_Format.toLowerCase().equals("year/month/date"))
				{
					DateArray = Date_N.replace("/", "-").replace("=", " ").trim().split("[-]");
					

					if ((DateArray.length == 3))
					{
						if (DateArray[2].length() <= 2)
						{
							dd = Integer.parseInt(DateArray[2]);
						}
						else
						{
							dd = Integer.parseInt(DateArray[2].substring(0, 2).trim());
						}
						MM = Integer.parseInt(this.convertmonthToNumber(DateArray[1]));
						YY = Integer.parseInt(this.convertYearToNumber(DateArray[0]));
					
					}
				}

				if (!(dd == 0 && MM==0 && YY==0))
				{
					if (this.CheckDateFormat(dd, MM, YY) == true)
					{
						Date_New=String.valueOf((YY-2000)*500+(MM-1)*40+dd);
						Date_Value = String.valueOf(YY)+"/"+PadLeft(String.valueOf(MM),2,'0')+"/"+PadLeft(String.valueOf(dd),2,'0');
						
					}
				}
				
			}
			catch (Exception e)
			{
				Log.w("Error",e.toString());
			
			}
			return Date_Value;
		}

	/**
	 * Expects year/month/day order, the same order DateFormat builds. Too few pieces or a
	 * non-number gives false rather than throwing.
	 */
	private boolean CheckDateFormat(String dateText)
	{
		boolean yearValid,monthValid,dayValid;
		
		boolean returnValue=false;
		
		try
		{
			String[] dateArray=dateText.split("[/]");

			dayValid = checkdate(Integer.parseInt(dateArray[2]));
			
			monthValid = checkmonth(Integer.parseInt(dateArray[1]));
				
			yearValid = checkyear(Integer.parseInt(dateArray[0]));
			if (dayValid == true && monthValid == true && yearValid == true)
			{
				returnValue = true;
			}
			else
			{
				returnValue = false;
			}
		}
		catch(Exception ex)
		{
			returnValue =false;
		}

		return returnValue;
	}

	/**
	 * True only when day, month and year each pass their own range check. The day range is 1 to 31
	 * whatever the month, so 2015/02/31 passes.
	 */
	private boolean CheckDateFormat(int dd1, int MM1, int YY1)
	{
		boolean checkyear1,checkmonth1,checkdate1,returnvalue;
		
		checkdate1 = checkdate(dd1);
		checkmonth1 = checkmonth(MM1);
		checkyear1 = checkyear(YY1);
		if (checkdate1 == true && checkmonth1 == true && checkyear1 == true)
		{
			returnvalue = true;
		}
		else
		{
			returnvalue = false;
		}

		return returnvalue;
	}

	private boolean checkyear(int YY)
	{
		boolean returnvalue;
		// Accepts 2001 to 2099 and bare values from 10 to 19; 2000 itself fails.
		if ((YY > 2000 && YY <= 2099) || (YY > 9 && YY < 20))
		{
			returnvalue = true;
		}
		else
		{
			returnvalue = false;
		}

		return returnvalue;
	}
	private boolean checkmonth(int MM)
	{
		boolean returnvalue;
		
		if (MM >= 1 && MM <= 12)
		{
			returnvalue = true;
		}
		else
		{
			returnvalue = false;
		}



		return returnvalue;
	}
	private boolean checkdate(int dd)
	{
		boolean returnvalue;
		if (dd >= 1 && dd <= 31)
		{
			returnvalue = true;
		}
		else
		{
			returnvalue = false;
		}

		return returnvalue;
	}

	/**
	 * Right-aligns str in a field n wide using String.format, then turns every space into c, so
	 * PadLeft("7", 2, '0') gives "07". Text already n or more long comes back unchanged, except
	 * that any spaces inside it also become c.
	 */
	public static String PadLeft(String str, int n, char c) {
		return  String.format("%1$" + n + "s", str).replace(' ', c);
	}
}
