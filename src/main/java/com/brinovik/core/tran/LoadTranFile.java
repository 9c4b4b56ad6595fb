package com.brinovik.core.tran;

import com.brinovik.core.util.SpringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads every transaction definition under the configured directory into TranFile when
 * constructed.
 */
public class LoadTranFile {
	
	private Logger logger = LoggerFactory.getLogger(LoadTranFile.class);
	
	private int count = 0;
	
	public LoadTranFile() {
		load();
	}

	protected void load() {
		// SpringUtils must already hold the application context when this runs.
		TranConfig tranConfig = SpringUtils.getBean("tranConfig", TranConfig.class);
		String configFile = tranConfig.getConfigFile();
		File file = new File(configFile);
		// 初始化TranParser.
		TranParser parser = new TranParser();
		Map<String, Transaction> item = new HashMap<String, Transaction>();
		doParser(parser, item, file);
		TranFile.setValue(item);
		this.setCount(item.size());
		logger.info("加载交易配置文件 [ OK ]");
	}
	
	/**
	 * Walks the directory tree recursively; any file whose name contains "xml" is parsed and
	 * stored under "module/action", e.g. "user/login". A later file with the same key replaces an
	 * earlier one. A file that fails to parse is skipped.
	 */
	public static void doParser(TranParser parser,Map<String,Transaction> item,File file) {
		Transaction transaction = null;
		File[] files = file.listFiles();
		for(File f:files) {
			if(f.isFile()) {
				String fileName = f.getName();
				if(fileName.indexOf("xml") != -1) {
					transaction = parser.getTransaction(f);
					if(transaction == null) {
						continue;
					}
					transaction.setLastModified(f.lastModified());
					transaction.setFilePath(f.getPath());
					transaction.setFilePath(f.getAbsolutePath());
					String key = transaction.getModule() + "/" + transaction.getAction();
					item.put(key, transaction);
				}
			}else {
				doParser(parser,item,f);
			}
		}
	}
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
