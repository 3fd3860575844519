/*
 * Builds change-request command text for one project id and version typed on standard input. Each
 * of the three sections takes a template string from the shared project data and replaces its
 * #{project}, #{id} and #{tag} placeholders. The range and QA sections emit one line per project
 * in the related-project order. The OP section emits one line per entry of the main project's ap
 * list. The tag placeholder always receives the version given at construction.
 */
package com.dalverix.project;

import com.dalverix.project.dto.GitProjectDTOs;
import com.dalverix.project.dto.IProject;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class VersionMark {
    private static final Logger LOG = Logger.getLogger(VersionMark.class.getName());

    private String id;

    final String version;
    private IPrejectCompent prejectCompent = PrejectCompentFactory.createPrejectCompentFactory();


    public VersionMark(String id, String version) {
        this.id = id;
        this.version = version;
    }

    public static void main(String[] args) {
        System.out.println("變更單常用指令建立");
        System.out.println("=============");
        try (Scanner scanner = new Scanner(System.in)) {
            System.out.print("專案代碼：");
            // next reads one whitespace-delimited token, so an id or a version containing a space
            // is split across the two prompts.
            String name = scanner.next();
            System.out.print("建立版號：");
            String version = scanner.next();
            new VersionMark(name, version).showAll();
        }
    }

    public void showAll() {
        // All three sections are built before anything is printed, so an unknown id throws before
        // any section header appears.
        String showRange = showRange();
        String showQA = showQA();
        String showOP = showOP();
        System.out.println("=====範圍=====");
        System.out.println(showRange);
        System.out.println("=====QA=====");
        System.out.println(showQA);
        System.out.println("=====OP=====");
        System.out.println(showOP);

    }

    public String showRange() {
        GitProjectDTOs projects = prejectCompent.getProjects();
        IProject mainProj = prejectCompent.getProject(id);
        List<IProject> relateProject = prejectCompent.getRelateProject(id);
        List<String> out = new ArrayList<>();
        for (IProject project : relateProject) {
            String rang = projects.getRang();
            // replaceAll reads its replacement as a regex replacement string, so a $ or a
            // backslash in a project name or version is interpreted rather than copied.
            rang = rang.replaceAll("\\#\\{project\\}", project.getProject());
            rang = rang.replaceAll("\\#\\{id\\}", project.getId());
            rang = rang.replaceAll("\\#\\{tag\\}", getTag(mainProj));
            out.add(rang);
        }
        return StringUtils.join(out, "\n");
    }

    public String showQA() {
        GitProjectDTOs projects = prejectCompent.getProjects();
        IProject mainProj = prejectCompent.getProject(id);
        List<IProject> relateProject = prejectCompent.getRelateProject(id);
        List<String> out = new ArrayList<>();
        int i = 0;
        for (IProject project : relateProject) {
            String rang = projects.getQa();
            rang = rang.replaceAll("\\#\\{project\\}", project.getProject());
            rang = rang.replaceAll("\\#\\{id\\}", project.getId());
            rang = rang.replaceAll("\\#\\{tag\\}", getTag(mainProj));
            // Numbering starts at 1: with related projects C,D,B,A the output begins with 1. on
            // C's line and 2. on D's line.
            out.add(++i + "." + rang);
        }
        return StringUtils.join(out, "\n");
    }

    public String showOP() {
        GitProjectDTOs projects = prejectCompent.getProjects();
        IProject mainProj = prejectCompent.getProject(id);
        List<String> out = new ArrayList<>();
        for (String ap : mainProj.getAp()) {
            String rang = projects.getOp();
            rang = rang.replaceAll("\\#\\{project\\}", mainProj.getProject());

            // With several ap entries, each line gets its own id suffix, e.g. id X with ap [a,b]
            // gives X_a and X_b. With one entry, the plain id is used.
            if (mainProj.getAp().size() > 1) {
                rang = rang.replaceAll("\\#\\{id\\}", mainProj.getId() + "_" + ap);
            } else {
                rang = rang.replaceAll("\\#\\{id\\}", mainProj.getId());
            }
            rang = rang.replaceAll("\\#\\{tag\\}", getTag(mainProj));
            out.add(rang);
        }
        return StringUtils.join(out, "\n");

    }

    /**
     * The project argument is ignored, so every line gets the same version.
     */
    private String getTag(IProject project) {
        return version;
    }

}
