/*
 * Keeps a registry of lazily made singletons keyed by bean name. The static block maps each name
 * to a constructor, and getObject builds the object on its first request and caches it. The class
 * lock guards both maps, so concurrent first requests get the same instance. Registering a name
 * again replaces its supplier and drops any cached object.
 */
package com.briraria.framework.spring;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import com.briraria.app.qms.admin.manager.QbBackUpManager;
import com.briraria.app.qms.admin.manager.QeBackUpManager;
import com.briraria.app.qms.admin.manager.UserManager;
import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.app.xflow.qms.manager.BrirariaProductManger;
import com.briraria.app.system.ui.reader.MSWordReader;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.ImportManager;
import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.manager.PublishManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentSearch;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;

/**
 * Hands out one object per bean name. The managers register their constructors here.
 */
public class ObjectFactory {

    /**
     * Suppliers by bean name, written only through register.
     */
    private static final Map<String, Supplier<Object>> suppliers = new HashMap<String, Supplier<Object>>();

    /**
     * Cached instances; a name appears here only after getObject has made its object.
     */
    private static final Map<String, Object> objects = new HashMap<String, Object>();

    static {
        register("commonManager", CommonManager::new);
        register("qmsDocumentManager", QMSDocumentManager::new);
        register("qmsDocumentDefManager", QMSDocumentDefManager::new);
        register("qmsElementManager", QMSElementManager::new);
        register("organizationManager", OrganizationManager::new);
        register("wfProcedureManager", WfProcedureManager::new);
        register("brirariaProductManger", BrirariaProductManger::new);
        register("xfileTemplateManager", XFileTemplateManager::new);
        register("xfileTemplatePackageManager", XFileTemplatePackageManager::new);
        register("xfileTemplateSetManager", XFileTemplateSetManager::new);
        register("userManagerQb", UserManager::new);
        // An alias: "userManager" returns the same cached object as "userManagerQb". The nested
        // getObject call re-enters the synchronized method, which Java's reentrant monitors allow.
        register("userManager", () -> getObject("userManagerQb"));
        register("importManager", ImportManager::new);
        register("wordReader", MSWordReader::new);
        register("publishManager", PublishManager::new);
        register("backUpManagerQb", QbBackUpManager::new);
        register("backUpManagerQe", QeBackUpManager::new);
        register("qmsDocumentSearch", QMSDocumentSearch::new);
    }

    /** registers how the bean of this name is made */
    public static synchronized void register(String name, Supplier<Object> supplier) {
        suppliers.put(name, supplier);
        // Dropping the cached object makes the next getObject use the new supplier, while callers
        // holding the old object keep it.
        objects.remove(name);
    }

    /** the one object of this bean name, made on first use */
    public static synchronized Object getObject(String name) {
        Object o = objects.get(name);
        // A supplier that returns null is never cached, so it runs again on every request.
        if (o == null) {
            Supplier<Object> s = suppliers.get(name);
            if (s == null) {
                // Unknown names fail at once with an unchecked exception.
                throw new IllegalArgumentException("no bean named " + name);
            }
            o = s.get();
            objects.put(name, o);
        }
        return o;
    }
}
