/*
 * Reports whether a document definition has a catalog, which is true only for a non-null
 * definition whose generate-index value equals 1.
 */
package com.briraria.qmsbuilder.module.qms.docdef.catalog;

import com.briraria.app.xflow.qms.model.DocumentDef;

public class CatalogUtil {
	
	/**
	 * 判断指定的文档定义是否含有目录
	 * @param docDef 文档定义
	 * @return 含有目录时为真
	 */
	public static boolean isHaveCatalog(DocumentDef docDef){
		if (docDef != null) {
			Integer genInex = docDef.getGenerateIndex();
			if (genInex != null && genInex == 1) {
				return true;
			} 
		} 
		return false;
	}

}
