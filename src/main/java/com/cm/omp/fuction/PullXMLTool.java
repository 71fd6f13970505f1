/*
 * Parses XML response bodies with the XmlPull API into data objects or single strings. Each method
 * makes its own parser over the given stream as UTF-8 and walks events until END_DOCUMENT. List
 * methods create the list at START_DOCUMENT, open a new item on the container start tag, fill
 * fields from child element text, and append the item on the container end tag. String methods
 * keep the text of the last matching element. Parse and I/O errors are printed, and whatever was
 * gathered so far is returned. Callers wrap the response bytes with byte2InputStream and need a
 * new stream for every parse.
 */
package com.cm.omp.fuction;

import com.cm.omp.fuction.data.AlbumInfo;
import com.cm.omp.fuction.data.BizInfo;
import com.cm.omp.fuction.data.ChartInfo;
import com.cm.omp.fuction.data.MusicInfo;
import com.cm.omp.fuction.data.TagInfo;
import com.cm.omp.fuction.data.ToneInfo;
import com.cm.omp.fuction.data.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullXMLTool {

	/**
	 * The returned stream is used up by one parse, so the same bytes must be wrapped again for
	 * each further parse.
	 */
	protected static InputStream byte2InputStream(byte[] xml) {
		return new ByteArrayInputStream(xml);
	}
	/**
	 * 解析专辑信息返回结果
	 * @return 返回 albumInfos
	 */
	protected static ArrayList pull2AlbumInfo(InputStream is) {
		// _info holds the item whose container element is currently open, and is null between
		// items.
		AlbumInfo _info = null;
		ArrayList albumInfos = null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			// A fresh parser reports START_DOCUMENT first, so the list is created on the first
			// pass of the loop.
			int event_type = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event_type) {
				// getName gives a name only for tag events, and only the START_TAG and END_TAG
				// cases use it.
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						// If parsing throws before this event is handled, the method returns null
						// instead of an empty list.
						albumInfos=new ArrayList<AlbumInfo>();
						break;
					case XmlPullParser.START_TAG:
						// This check is separate from the else-if chain below, so the field
						// comparisons still run on the container's own start tag and simply match
						// nothing.
						if(nodeName.equalsIgnoreCase("AlbumInfo")){
						_info=new AlbumInfo();
						}
						// nextText reads the element's text and leaves the parser on that
						// element's end tag, so the END_TAG case never sees field end tags; only
						// container end tags reach it.
						if(nodeName.equalsIgnoreCase("albumId")){
							_info.setAlbumId(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("name")){
							_info.setName(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("description")){
							_info.setDescription(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("language")){
							_info.setLanguage(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("singerName")){
							_info.setSingerName(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("singerId")){
							_info.setSingerId(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("imgUrl")){
							_info.setImgUrl(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						// Appending and then resetting _info gives exactly one list entry per
						// closed AlbumInfo element.
						if(_info!=null){
							if(nodeName.equalsIgnoreCase("AlbumInfo")){
								albumInfos.add(_info);
								_info=null;
							}
						}
						break;
				}
				// next() moves to the following event; the loop stops once END_DOCUMENT is
				// returned.
				event_type = parser.next();
			}
		} catch (XmlPullParserException e) {
			// After an error the list keeps only the items whose closing tag had already been
			// reached.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return albumInfos;
	}
	/**
	 * 解析业务信息返回结果
	 * @return 返回 bizInfos
	 */
	protected static ArrayList pull2BizInfo(InputStream is) {
		// Same event walk as pull2AlbumInfo, applied to BizInfo elements.
		BizInfo _info = null;
		ArrayList bizInfos=null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event_type = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event_type) {
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						bizInfos=new ArrayList<BizInfo>();
						break;
					case XmlPullParser.START_TAG:
						if(nodeName.equalsIgnoreCase("BizInfo")){
							_info=new BizInfo();
						}
						if(nodeName.equalsIgnoreCase("bizCode")){
							_info.setBizCode(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("bizType")){
							_info.setBizType(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("originalPrice")){
							// Prices are stored as the raw element text; no numeric conversion
							// happens here.
							_info.setOriginalPrice(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("salePrice")){
							_info.setSalePrice(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("description")){
							_info.setDescription(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if(_info!=null){
							// Only a closing BizInfo tag, in any letter case, commits the current
							// item.
							if(nodeName.equalsIgnoreCase("BizInfo")){
								bizInfos.add(_info);
								_info=null;
							}
						}
						break;
				}
				event_type = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bizInfos;
	}
	/**
	 * 解析榜单信息返回结果
	 * @return 返回 chartInfos
	 */
	protected static ArrayList pull2ChartInfos(InputStream is) {
		// Same event walk, applied to ChartInfo elements with two fields.
		ChartInfo _info = null;
		ArrayList chartInfos=null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event_type = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event_type) {
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						chartInfos=new ArrayList<ChartInfo>();
						break;
					case XmlPullParser.START_TAG:
						if(nodeName.equalsIgnoreCase("ChartInfo")){
							_info=new ChartInfo();
						}
						if(nodeName.equalsIgnoreCase("chartCode")){
							_info.setChartCode(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("chartName")){
							_info.setChartName(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if(_info!=null){
							// The start tag is matched ignoring case, but here the closing tag
							// must be spelled exactly ChartInfo before the item is appended.
							if(nodeName.equals("ChartInfo")){
								chartInfos.add(_info);
								_info=null;
							}
						}
						break;
				}
				event_type = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return chartInfos;
	}
	/**
	 * 解析歌曲信息返回结果
	 * @return 返回 musicInfos
	 */
	protected static ArrayList pull2MusicInfo(InputStream is) {
		// Same event walk, applied to MusicInfo elements.
		MusicInfo _info = null;
		ArrayList musicInfos=null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event_type = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event_type) {
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						musicInfos=new ArrayList<MusicInfo>();
						break;
					case XmlPullParser.START_TAG:
						if(nodeName.equalsIgnoreCase("MusicInfo")){
							_info=new MusicInfo();
						}
						if(nodeName.equalsIgnoreCase("musicId")){
							_info.setMusicId(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("count")){
							// count and crbtValidity are kept as text, like every other field
							// here.
							_info.setCount(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("crbtValidity")){
							_info.setCrbtValidity(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("price")){
							_info.setPrice(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("songName")){
							_info.setSongName(parser.nextText());
						}else
						if(nodeName.equalsIgnoreCase("singerName")){
							_info.setSingerName(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if(_info!=null){
							if(nodeName.equalsIgnoreCase("MusicInfo")){
								musicInfos.add(_info);
								_info=null;
							}
						}
						break;
				}
				event_type = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return musicInfos;
	}
	/**
	 * 解析 resCode
	 * @return 返回值 resCode
	 */
	protected static String pull2ResCode(InputStream is) {
		// Stays empty when no resCode element exists.
		String resCode="";
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event_type = parser.getEventType();
			// The loop runs to the end of the document even after a match, so if resCode appears
			// twice the later text is returned.
			while (XmlPullParser.END_DOCUMENT != event_type) {
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if(nodeName.equalsIgnoreCase("resCode")){
							// Matching is on the element name alone at any depth.
							resCode=parser.nextText();
						}
						break;
				}
				event_type = parser.next();
				
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resCode;
	}
	/**
	 * 解析 resMsg
	 * @return 返回值 resMsg
	 */
	protected static String pull2ResMsg(InputStream is) {
		// Same scan as pull2ResCode but for resMsg; the default is the empty string and the last
		// match wins.
		String resMsg="";
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event_type = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event_type) {
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if(nodeName.equalsIgnoreCase("resMsg")){
							resMsg=parser.nextText();
						}
						break;
				}
				event_type = parser.next();
				
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resMsg;
	}
	/**
	 * 解析 返回结果
	 * @return 返回值   result
	 */
    protected static String pull2Result(InputStream is) {
		// Empty unless one of the three element names below appears.
		String result="";
		try{
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event_type = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event_type) {
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Any of streamUrl, address or downUrl supplies the result, and whichever
						// appears last wins; for example a body with streamUrl then downUrl yields
						// the downUrl text.
						if(nodeName.equalsIgnoreCase("streamUrl")){
							result=parser.nextText();
						}else if(nodeName.equalsIgnoreCase("address")){
							result=parser.nextText();
						}else if(nodeName.equalsIgnoreCase("downUrl")){
							result=parser.nextText();
						}
						break;
				}
				event_type = parser.next();
				
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
    /**
	 * 解析标签信息返回结果
	 * @return 返回 tagInfos
	 */
	protected static ArrayList pull2TagInfo(InputStream is) {
		// Same event walk, applied to TagInfo elements.
		TagInfo _info = null;
		ArrayList tagInfos=null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event_type = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event_type) {
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						tagInfos=new ArrayList<TagInfo>();
						break;
					case XmlPullParser.START_TAG:
						if(nodeName.equalsIgnoreCase("TagInfo")){
							_info=new TagInfo();
						}
						if(nodeName.equalsIgnoreCase("tagId")){
							_info.setTagId(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("name")){
							_info.setName(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("description")){
							_info.setDescription(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("imgUrl")){
							_info.setImgUrl(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("hasChild")){
							// hasChild is stored as text and not converted to a boolean.
							_info.setHasChild(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if(_info!=null){
							if(nodeName.equalsIgnoreCase("TagInfo")){
								tagInfos.add(_info);
								_info=null;
							}
						}
						break;
				}
				event_type = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tagInfos;
	}
	
	/**
	 * 解析铃音信息返回结果
	 * @return 返回 ToneInfo 列表
	 */
	protected static ArrayList pull2ToneInfo(InputStream is) {
		ToneInfo _info = null;
		// This list collects ToneInfo items.
		ArrayList tagInfos=null;
		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event_type = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event_type) {
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						tagInfos=new ArrayList<ToneInfo>();
						break;
					case XmlPullParser.START_TAG:
						if(nodeName.equalsIgnoreCase("ToneInfo")){
							_info=new ToneInfo();
						}
						// toneID is matched ignoring case, so toneId also fills this field.
						if(nodeName.equalsIgnoreCase("toneID")){
							_info.setToneID(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("toneName")){
							_info.setToneName(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("toneNameLetter")){
							_info.setToneNameLetter(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("singerName")){
							_info.setSingerName(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("singerNameLetter")){
							_info.setSingerNameLetter(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("price")){
							_info.setPrice(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("toneValidDay")){
							_info.setToneValidDay(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("info")){
							_info.setInfo(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("tonePreListenAddress")){
							// The preview address is stored as raw text like the other fields.
							_info.setTonePreListenAddress(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("toneType")){
							_info.setToneType(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if(_info!=null){
							// Each closed ToneInfo element adds one item and clears _info.
							if(nodeName.equalsIgnoreCase("ToneInfo")){
								tagInfos.add(_info);
								_info=null;
							}
						}
						break;
				}
				event_type = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tagInfos;
	}
	
	/**
	 * 解析用户信息返回结果
	 * @return UserInfo
	 */
	protected static UserInfo pull2UserInfo(InputStream is) {
		// Returns one object instead of a list, and null when the body has no userInfo element.
		UserInfo _info = null;

		try {
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(is, "UTF-8");
			int event_type = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != event_type) {
				String nodeName = parser.getName();
				switch (event_type) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// A second userInfo start tag replaces the object, so only the fields of
						// the last userInfo element are returned.
						if(nodeName.equalsIgnoreCase("userInfo")){
							_info=new UserInfo();
						}
						if(nodeName.equalsIgnoreCase("uid")){
							_info.setUid(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("username")){
							_info.setUsername(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("memLevel")){
							_info.setMemLevel(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("email")){
							_info.setEmail(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("mobile")){
							_info.setMobile(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("imageUrl")){
							// Names are compared whole, so imageUrl2 and imageUrl3 do not fall
							// into this imageUrl branch.
							_info.setImageUrl(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("imageUrl2")){
							_info.setImageUrl2(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("imageUrl3")){
							_info.setImageUrl3(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("spaceUrl")){
							_info.setSpaceUrl(parser.nextText());
						}else if(nodeName.equalsIgnoreCase("mbUrl")){
							_info.setMbUrl(parser.nextText());
						}
						break;
					// Nothing is collected on end tags because the single object is returned as
					// is.
					case XmlPullParser.END_TAG:
						break;
				}
				event_type = parser.next();
				
			}
		} catch (XmlPullParserException e) {
			// After an error the object filled so far is still returned, possibly with only some
			// fields set.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return _info;
	}
	
	
	
}
