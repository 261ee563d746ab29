/*
 * Manages product data: product sets are merged, products are attached to organisation units
 * through ProductMap links, and products and applications are looked up by unit or by candidate.
 * Every query and save runs through BaseManager's per-call sessions.
 */
package com.briraria.app.xflow.qms.manager;

import java.util.List;
import java.util.Set;

import com.briraria.app.xflow.qms.model.Candidate;
import com.briraria.app.xflow.qms.model.ProductMap;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.product.Product;
import com.briraria.app.xflow.qms.model.product.ProductSet;
import com.briraria.app.xflow.qms.model.product.WfApplication;

/**
 * 协同工作软件管理器：注册的软件组、体系单元上的软件与活动可调用的应用。
 */
@SuppressWarnings("unchecked")
public class BrirariaProductManger extends BaseManager {

    /** 表格活动使用的应用 */
    public static final String XFILE_APPLICATION = "表格";

    /** 保存软件组，软件按注册文件给出的编号保存 */
    public ProductSet saveProductSet(ProductSet productSet) {
        // merge returns a managed copy, and that copy is returned rather than the argument.
        return call(() -> (ProductSet) getSession().merge(productSet));
    }

    /** 体系单元加上尚未对应的软件 */
    public QmsElement saveProductToQmsElement(QmsElement qmsElement, Set<Product> products) {
        // Existing products are read from the database, not from qmsElement's in-memory
        // collection; products are then compared by id.
        List<Product> old = getProductFromQmsElement(qmsElement);
        for (Product product : products) {
            if (!old.stream().anyMatch(p -> p.getId().equals(product.getId()))) {
                // No separate save is made for the link here; it relies on the save of qmsElement
                // in updateProduct.
                ProductMap map = new ProductMap();
                map.setProduct(product);
                qmsElement.getProducts().add(map);
            }
        }
        return updateProduct(qmsElement);
    }

    public QmsElement updateProduct(QmsElement qmsElement) {
        save(qmsElement);
        return qmsElement;
    }

    public List<Product> getProductFromQmsElement(QmsElement qmsElement) {
        // The query filters on the element's id alone.
        return find("select m.product from QmsElement e join e.products m where e.id = :e", "e", qmsElement.getId());
    }

    public List<Product> getProductByCandidate(Candidate candidate) {
        // distinct drops a product that reaches the candidate through more than one unit.
        return find("select distinct m.product from Candidate c join c.qmsElements e join e.products m"
                + " where c.id = :c", "c", candidate.getId());
    }

    public List<WfApplication> getApplicationsByQmsElement(QmsElement qmsElement) {
        return getAll(WfApplication.class);
    }

    public List<WfApplication> getApplicationsByCandidate(Candidate candidate) {
        return getAll(WfApplication.class);
    }

    public WfApplication getXfileApplication() {
        // Looks up the application by the name that FirstStartData gives it; the result is null
        // when it is missing and the first match when there are several.
        return (WfApplication) findFirst("from WfApplication where name = :n", "n", XFILE_APPLICATION);
    }
}
