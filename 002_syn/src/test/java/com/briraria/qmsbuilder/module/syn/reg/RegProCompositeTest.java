/*
 * Registers a two-product set on the organisation from getOwnQmsElement, then uninstalls one
 * product, calling the product manager directly in the same order the buttons do. After each step
 * the registered products are listed back through RegTableLabelProvider, so the check sees the
 * same name and version columns the table shows. Each test runs on a database in its own temporary
 * folder, set through HibernateUtil.DB_DIR and closed afterwards.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.briraria.app.xflow.qms.manager.BrirariaProductManger;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.product.Product;
import com.briraria.app.xflow.qms.model.product.ProductSet;
import com.briraria.framework.spring.ObjectFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Registering a product set on the own organisation and uninstalling one product, with the calls
 * RegProComposite's buttons make (its tree needs a running workbench).
 */
class RegProCompositeTest {

	@TempDir
	Path dir;

	@BeforeEach
	void openDatabase() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
	}

	@AfterEach
	void closeDatabase() {
		HibernateUtil.close();
	}

	@Test
	void registeredProductsAreListedAndUninstalled() throws Exception {
		BrirariaProductManger manager = (BrirariaProductManger) ObjectFactory.getObject("brirariaProductManger");
		QmsElement qmsElement = ((QMSElementManager) ObjectFactory.getObject("qmsElementManager")).getOwnQmsElement();
		ProductSet file = new ProductSet();
		file.setPassSyn("syn");
		file.getProducts().add(product("p1", "协同工作站", "1.0"));
		file.getProducts().add(product("p2", "表格", "2.1"));
		// The set goes through Java serialization and back, so registration works on a new,
		// detached object graph rather than on the objects built just above.
		ProductSet currentProductSet = (ProductSet) serializedCopy(file);

		// 注册
		ProductSet ps = new ProductSet();
		// Only the products and the passSyn value are copied into a fresh set with brirariaType 0.
		// saveProductSet returns the stored set, which then replaces currentProductSet.
		ps.setProducts(currentProductSet.getProducts());
		ps.setPassSyn(currentProductSet.getPassSyn());
		ps.setBrirariaType(0);
		currentProductSet = manager.saveProductSet(ps);
		// The manager returns the updated element, and the test carries on with that returned
		// instance rather than the one it passed in.
		qmsElement = manager.saveProductToQmsElement(qmsElement, currentProductSet.getProducts());
		assertEquals(Set.of("协同工作站 1.0", "表格 2.1"), rows(manager, qmsElement));

		// 卸载
		qmsElement.removeProduct(product("p1", null, null));
		qmsElement = manager.updateProduct(qmsElement);
		assertEquals(Set.of("表格 2.1"), rows(manager, qmsElement));
		// The element's own collection is checked as well as the manager's listing, so both must
		// agree on a single product.
		assertEquals(1, qmsElement.getProducts().size());
	}

	/**
	 * Builds "name version" strings from label columns 0 and 1. The TreeSet drops duplicates and
	 * lets the result be compared with Set.of regardless of order.
	 */
	private static Set<String> rows(BrirariaProductManger manager, QmsElement qmsElement) {
		RegTableLabelProvider label = new RegTableLabelProvider();
		Set<String> rows = new TreeSet<String>();
		for (Product p : manager.getProductFromQmsElement(qmsElement)) {
			rows.add(label.getColumnText(p, 0) + " " + label.getColumnText(p, 1));
		}
		return rows;
	}

	private static Product product(String id, String name, String version) {
		Product p = new Product();
		p.setId(id);
		p.setName(name);
		p.setVersion(version);
		return p;
	}

	/**
	 * Writes the object into memory and reads it back. The output stream is closed first so that
	 * every byte is flushed before reading.
	 */
	private static Object serializedCopy(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(o);
		}
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
