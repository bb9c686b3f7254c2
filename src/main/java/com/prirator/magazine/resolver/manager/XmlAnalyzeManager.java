/*
 * Turns the magazine XML into the Magazine model with dom4j. analyzeXmlByDom4j reads the root
 * attributes into a Magazine, the MENU element into menuList, and the root-level PAGE elements
 * into pageMap. Both collections are built through analyzePageNode, which reads child pages, the
 * ELEMENTS tree and EVENTS. analyzeElementNode recurses into GROUP and FOCUS, and setValueToModule
 * fills every model object by copying XML attributes into public fields of the same name through
 * reflection.
 */
package com.prirator.magazine.resolver.manager;

import com.prirator.magazine.resolver.module.Audio;
import com.prirator.magazine.resolver.module.BaseModule;
import com.prirator.magazine.resolver.module.Event;
import com.prirator.magazine.resolver.module.Focus;
import com.prirator.magazine.resolver.module.Group;
import com.prirator.magazine.resolver.module.Image;
import com.prirator.magazine.resolver.module.Magazine;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.module.Point;
import com.prirator.magazine.resolver.module.Text;
import com.prirator.magazine.resolver.module.Video;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Xml解析管理
 * 
 */
public class XmlAnalyzeManager {
	private static XmlAnalyzeManager manager = null;

	private XmlAnalyzeManager() {
	}

	/**
	 * Creates the parser on the first call and returns that same instance afterwards.
	 */
	public static XmlAnalyzeManager getInstance() {
		if (manager == null) {
			manager = new XmlAnalyzeManager();
		}

		return manager;
	}
	
	/**
	 * Returns null when the file is missing, the XML cannot be parsed, or a model class cannot be
	 * instantiated; each of these is only printed. Runtime exceptions, such as an attribute set on
	 * a non-String field, propagate to the caller. The stream is closed on every path.
	 */
	public Magazine analyzeXmlByDom4j(String filePath) {
		Magazine magazine = null;
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(filePath);//读取文件
			SAXReader saxReader = new SAXReader(); //创建一个SAXReader对象
			// 禁止解析外部实体
			try {
				// If the reader rejects either feature, the exception is printed and parsing
				// continues with the reader's defaults.
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			Document document = saxReader.read(fis); //获取文档
			Element rootSignElement = document.getRootElement(); //获取根节点
			
			List<?> attributes = rootSignElement.attributes(); //获取根节点信息属性
			magazine = (Magazine)setValueToModule(attributes, Magazine.class);
			// The Magazine must exist before these two calls, since they fill its menuList and
			// pageMap.
			analyzeMenuNode(rootSignElement, magazine); //解析目录数据
			analyzePagesNode(rootSignElement, magazine); //解析页面数据
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} finally {
			if(fis != null) {
				try {
					fis.close();
					fis = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return magazine;
	}
	
	private void analyzeMenuNode(Element rootSignElement, Magazine magazine) throws InstantiationException, IllegalAccessException {
		// Without a MENU element, menuList stays null, and non-PAGE children of MENU are ignored.
		// Menu pages get the full analyzePageNode treatment, so they carry their own elements and
		// events.
		Element menuElement = rootSignElement.element("MENU");
		
		if(menuElement != null) {
			magazine.menuList = new ArrayList<Page>();
			List<?> menuPageList = menuElement.elements();
			Element menuPageElement = null;
			for(int i = 0; i < menuPageList.size(); i++) {
				menuPageElement = (Element)menuPageList.get(i);
				if(menuPageElement.getName().equals("PAGE")) {
					Page page = analyzePageNode(menuPageElement);
					magazine.menuList.add(page);
				} 
			}
		} 
	}
	
	private void analyzePagesNode(Element rootSignElement, Magazine magazine) throws InstantiationException, IllegalAccessException {
		// Only PAGE elements directly under the root are read. pageMap stays null when there are
		// none, and pages sharing an ID keep the last one parsed.
		List<?> pagesList = rootSignElement.elements("PAGE");
		if(pagesList.size() > 0) {
			magazine.pageMap = new HashMap<String, Page>();
			Element pageElement = null;
			for(int i = 0; i < pagesList.size(); i++) {
				pageElement = (Element)pagesList.get(i);
				if(pageElement.getName().equals("PAGE")) {
					Page page = analyzePageNode(pageElement);
					magazine.pageMap.put(page.ID, page);
				}
			}
		}
	}

	private Page analyzePageNode(Element pageElement) throws InstantiationException, IllegalAccessException {
		List<?> pageAttributes = pageElement.attributes();
		Page pageItem = (Page)setValueToModule(pageAttributes, Page.class);//设置页面值
		
		
		// Child pages take only their attributes; their own ELEMENTS, EVENTS or nested PAGE tags
		// are not read.
		if(pageElement.elements("PAGE").size() != 0) {//ChildPage 子页面
			pageItem.subPageList = new ArrayList<Page>();
			Element childPageElement = null;
			List<?> childPageList = pageElement.elements("PAGE");
			Page childPageItem = null;
			for(int j = 0; j < childPageList.size(); j++) {
				childPageElement = (Element)childPageList.get(j);
				List<?> childPageAttributes = childPageElement.attributes();
				childPageItem = (Page)setValueToModule(childPageAttributes, Page.class);
				pageItem.subPageList.add(childPageItem);
			}
		}
		
		if(pageElement.element("ELEMENTS") != null) {
			// LinkedHashMap keeps elements in document order; a repeated ID replaces the value but
			// keeps its first position.
			pageItem.elements = new LinkedHashMap<String, BaseModule>();
			Element elementsElement = pageElement.element("ELEMENTS");
			analyzeElementNode(elementsElement, pageItem);
		}
		
		if(pageElement.element("EVENTS") != null) {
			pageItem.events = new HashMap<String, Event>();//事件
			Element eventsElement = pageElement.element("EVENTS");
			Element eventElement = null;
			// Every child of EVENTS is read as an Event whatever its tag and keyed by EID, so a
			// repeated EID keeps the last one.
			List<?> eventsList = eventsElement.elements();
			Event event = null;
			for(int k=0; k<eventsList.size(); k++) {
				eventElement = (Element)eventsList.get(k);
				List<?> eventAttributes = eventElement.attributes();
				event = (Event)setValueToModule(eventAttributes, Event.class);
				pageItem.events.put(event.EID, event);
			}
		}
		
		return pageItem;
	}
	
	private void analyzeElementNode(Element elementsElement, BaseModule pageBaseModule) throws InstantiationException, IllegalAccessException {
		if(elementsElement != null) {
			if(pageBaseModule == null) {
				return;
			}
			List<?> elementList = elementsElement.elements();
			if(elementList.size() != 0) {
				BaseModule elementBaseModule = null;
				Element elementItem = null;
				for(int k = 0; k < elementList.size(); k++) {
					elementItem = (Element)elementList.get(k);
					elementBaseModule = null;
					if(elementItem.getName().equals("IMAGE")) {
						elementBaseModule = setValueToModule(elementItem.attributes(), Image.class);
					} else if(elementItem.getName().equals("TEXT")) {
						elementBaseModule = setValueToModule(elementItem.attributes(), Text.class);
					} else if(elementItem.getName().equals("AUDIO")) {
						elementBaseModule = setValueToModule(elementItem.attributes(), Audio.class);
					} else if(elementItem.getName().equals("GROUP")) {
						// The group's list is created before the recursive call because that call
						// adds this GROUP's children into it. FOCUS does the same with pointList.
						elementBaseModule = setValueToModule(elementItem.attributes(), Group.class);
						((Group)elementBaseModule).groupItemList = new ArrayList<BaseModule>();
						//递归
						analyzeElementNode(elementItem, elementBaseModule);
					}else if(elementItem.getName().equals("VIDEO")) {
						elementBaseModule = setValueToModule(elementItem.attributes(), Video.class);
					} else if(elementItem.getName().equals("FOCUS")){
						elementBaseModule = setValueToModule(elementItem.attributes(),Focus.class);
						((Focus)elementBaseModule).pointList = new ArrayList<BaseModule>();
						analyzeElementNode(elementItem, elementBaseModule);
					} else if(elementItem.getName().equals("POINT")) {
						elementBaseModule = setValueToModule(elementItem.attributes(),Point.class);
					}
					
					// A child of an unsupported tag is skipped.
					if(elementBaseModule == null) {
						continue;
					}
					// The parent's type picks the container: a Page keys the child by ID in
					// elements, while Group and Focus append children in order. Example: a POINT
					// under FOCUS lands in pointList, while a POINT directly under ELEMENTS lands
					// in the page's elements map.
					if(pageBaseModule instanceof Page) {
						((Page)pageBaseModule).elements.put(elementBaseModule.ID, elementBaseModule);
					} else if(pageBaseModule instanceof Group) {
						((Group)pageBaseModule).groupItemList.add(elementBaseModule);
					} else if(pageBaseModule instanceof Focus) {
						((Focus)pageBaseModule).pointList.add(elementBaseModule);
					}
				}
			}
		}
	}

	private BaseModule setValueToModule(List<?> attributeList, Class<?> c) throws InstantiationException, IllegalAccessException {
		// The class needs a public no-argument constructor. getField sees only public fields,
		// inherited ones included, and matches them by exact attribute name. Each matched field
		// must be a String, since the trimmed text is set as is.
		BaseModule module = (BaseModule) c.newInstance();
		for(int i = 0; i < attributeList.size(); i++) {
			Attribute attribute = (Attribute)attributeList.get(i);
			try {
				Field field = c.getField(attribute.getName());
				String fieldValue = attribute.getValue();
				if(fieldValue != null) {
					// Example: W=" 1024 " sets the W field to "1024".
					field.set(module, fieldValue.trim());
				}
			} catch (NoSuchFieldException e) {
				// 属性没有对应的字段时忽略
			}
		}
		return module;
	}
}
