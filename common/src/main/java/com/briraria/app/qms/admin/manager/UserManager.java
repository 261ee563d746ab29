/*
 * Serves user and management-system lookups for the admin screens. getAll returns the logged-in
 * local user as the only User and hands every other class to BaseManager. getAllManageSystemVO
 * builds value objects from the systems.txt resource next to this class, and save2UserSystem
 * merges a user's chosen system through the base session.
 */
package com.briraria.app.qms.admin.manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.briraria.app.common.bo.user.User;
import com.briraria.app.xflow.qms.manager.BaseManager;
import com.briraria.app.xflow.qms.model.UserSystem;
import com.briraria.app.xflow.qms.model.vo.ManageSystemVO;
import com.briraria.common.ui.util.LoginManager;

/**
 * 用户管理器：可选的管理体系（systems.txt，每行“编号 制表符 名称”）与用户的选择。
 * 用户只有登录的本地用户（见 LoginManager）。
 */
public class UserManager extends BaseManager {

    /** 系统用户：本地用户；其他类按基类读取 */
    @SuppressWarnings("rawtypes")
    @Override
    public List getAll(Class<?> clazz) {
        // Only the User class is answered locally; any other class goes to the base query
        // unchanged.
        if (clazz != User.class) {
            return super.getAll(clazz);
        }
        // The User is rebuilt from LoginManager on each call, so it always reflects whoever is
        // logged in at that moment.
        User user = new User();
        user.setId(LoginManager.getCurrentUserId());
        user.setUsername(LoginManager.getCurrentUser());
        return new ArrayList<User>(Collections.singletonList(user));
    }

    public List<ManageSystemVO> getAllManageSystemVO() {
        List<ManageSystemVO> list = new ArrayList<ManageSystemVO>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                UserManager.class.getResourceAsStream("systems.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line must contain a tab so that parts[1] exists; text after a second tab is
                // ignored.
                String[] parts = line.split("\t");
                ManageSystemVO vo = new ManageSystemVO();
                vo.setSystemID(parts[0]);
                vo.setSystemName(parts[1]);
                list.add(vo);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return list;
    }

    /** 保存用户选择的管理体系，每个用户一条 */
    public void save2UserSystem(UserSystem userSystem) {
        // Hibernate merge inserts or updates by identifier, and it runs inside BaseManager's call
        // wrapper.
        call(() -> getSession().merge(userSystem));
    }
}
