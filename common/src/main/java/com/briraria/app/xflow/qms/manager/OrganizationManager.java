/*
 * Reads the organization's own QMS element, marked by type '1' compared as a string, together with
 * the organization attached to it, and lists the elements filed under a package ordered by
 * selfType.
 */
package com.briraria.app.xflow.qms.manager;

import java.util.List;

import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsElement;

/**
 * 组织管理器：本组织的联系信息与体系单元。
 */
@SuppressWarnings("unchecked")
public class OrganizationManager extends BaseManager {

    public Organization getOrganizationOfOwnQmsElement() {
        return (Organization) findFirst("from Organization where qmselement.type = '1'");
    }

    public QmsElement getQmsElementOfOwn() {
        return (QmsElement) findFirst("from QmsElement where type = '1'");
    }

    public List<QmsElement> getSubQmsElementsOfQmsPackage(String packageId) {
        return find("from QmsElement where qmspackageId = :p order by selfType", "p", packageId);
    }
}
