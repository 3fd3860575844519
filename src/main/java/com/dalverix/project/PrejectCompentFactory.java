/*
 * Reads project definitions once from projects.json in the working directory with Gson, keeps the
 * parsed root object, and indexes its projects by id in a read-only map. The single instance is
 * built when the class initializes, so every caller of the static accessor shares the same data.
 * Lookups by id throw on an unknown id. getRelateProject walks a project's sons depth-first, then
 * reverses the result so descendants come before the project asked for.
 */
package com.dalverix.project;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dalverix.project.dto.GitProjectDTOs;
import com.dalverix.project.dto.IProject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * 解析專案
 */
public class PrejectCompentFactory implements IPrejectCompent {
    private static final Logger LOG = Logger.getLogger(PrejectCompentFactory.class.getName());
    /**
     * Eager singleton: creating it runs init, so reading the file happens on first use of the
     * class, not on first lookup.
     */
    private static IPrejectCompent INSTANCT = new PrejectCompentFactory();
    private Map<String, IProject> map;
    private GitProjectDTOs projects;

    private PrejectCompentFactory() {
        init();
    }

    private void init() {
        try (InputStream resourceAsStream = new FileInputStream(new File("projects.json"))) {
            InputStreamReader inputStreamReader = new InputStreamReader(resourceAsStream);
            JsonReader reader = new JsonReader(inputStreamReader);
            Gson gson = new Gson();
            GitProjectDTOs is = gson.fromJson(reader, GitProjectDTOs.class);
            Map<String, IProject> map = new HashMap<>();
            // A later project with a repeated id replaces the earlier one in the map, while
            // projects still holds the full parsed list.
            for (IProject project : is.getList()) {
                map.put(project.getId(), project);
            }
            this.map = Collections.unmodifiableMap(map);
            this.projects = is;
        } catch (IOException e) {
            // A missing or unreadable file stops the class load with the file's error.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static IPrejectCompent createPrejectCompentFactory() {
        return INSTANCT;
    }

    public List<IProject> getRelateProject(String id) {
        List<IProject> releate = new ArrayList<>();
        relateProject(id, releate);
        // Example: if A has sons B and C, and B has son D, the walk yields A,B,D,C and the
        // reversal returns C,D,B,A.
        Collections.reverse(releate);
        return releate;
    }

    private void relateProject(String id, List<IProject> releate) {
        // An unknown son id throws here and aborts the whole walk. A son reachable from two
        // parents is added once per path.
        IProject sonProject = getProject(id);
        releate.add(sonProject);
        for (String sonProjectId : sonProject.getSons()) {
            relateProject(sonProjectId, releate);
        }
    }

    /**
     * Throws, naming the id, when no project has it.
     */
    public IProject getProject(String id) {
        IProject project = map.get(id);
        if (project == null) {
            throw new RuntimeException("查無專案代碼:" + id);
        }
        return project;
    }

    public GitProjectDTOs getProjects() {
        return projects;
    }

}
