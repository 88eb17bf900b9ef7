/*
 * Loads two classpath properties files once at startup into static maps that answer which jar or
 * which project a class was merged from. In each file a key is a jar or project name and its value
 * is a comma-separated list of class names. Keys are normalised by formatJarName or
 * formatProjectName before being stored as map values. The static lookup methods read these maps,
 * and isInitProjectMapping tells callers whether loading finished.
 */
package com.zalmevel.tissot.runner;

import com.google.common.collect.Maps;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class ProjectClassMappingContainer implements ApplicationRunner {

    /**
     * Set to true only when both files were read without error, including when neither file is
     * present; any throwable leaves it false.
     */
    public static boolean isInitProjectMapping = false;

    private static final String SPLIT = ",";

    private static final String SUFFIX = ".class";

    /**
     * Maps a class name to a project name; lookups strip .class, so keys are matched without that
     * suffix.
     */
    private static final Map<String, String> CLASS_AND_PROJECT_MAPPING = Maps.newHashMap();

    /**
     * Maps a class name to a jar name; lookups add .class, so keys from the file are expected to
     * carry that suffix.
     */
    private static final Map<String, String> CLASS_AND_JAR_MAPPING = Maps.newHashMap();

    @Override
    public void run(ApplicationArguments args) throws Exception {
        Properties mergeJarClassProperties = null;
        InputStream mergeJarClassInputStream = null;
        InputStream mergeProjectClassInputStream = null;
        Properties mergeProjectClassProperties = null;
        try {
            // A missing resource yields null, and the matching map is then left empty.
            mergeJarClassInputStream = ProjectClassMappingContainer.class.getClassLoader().getResourceAsStream("allinone-merge-jarclass.properties");
            mergeProjectClassInputStream = ProjectClassMappingContainer.class.getClassLoader().getResourceAsStream("allinone-merge-projectclass.properties");
            if(mergeJarClassInputStream != null){
                mergeJarClassProperties = new Properties();
                mergeJarClassProperties.load(mergeJarClassInputStream);
            }
            if(mergeProjectClassInputStream != null){
                mergeProjectClassProperties = new Properties();
                mergeProjectClassProperties.load(mergeProjectClassInputStream);
            }
            if(mergeJarClassProperties != null && !mergeJarClassProperties.isEmpty()){
                Set<String> jarNames = mergeJarClassProperties.stringPropertyNames();
                if(CollectionUtils.isNotEmpty(jarNames)){
                    for (String jarName : jarNames){
                        if(StringUtils.isEmpty(jarName)){
                            continue;
                        }
                        String classNamesStr = mergeJarClassProperties.getProperty(jarName);
                        if(StringUtils.isEmpty(classNamesStr)){
                            continue;
                        }
                        // The split does not trim, so spaces around a name stay part of the key;
                        // empty pieces, such as those from a trailing comma, are skipped.
                        String[] classNames = classNamesStr.split(SPLIT);
                        String formatJarName = formatJarName(jarName);
                        for(String className : classNames){
                            if(StringUtils.isEmpty(className)){
                                continue;
                            }
                            // If a class is listed under several jars, the jar processed last
                            // wins, and property name order is not defined.
                            CLASS_AND_JAR_MAPPING.put(className, formatJarName);
                        }
                    }
                }
            }
            if(mergeProjectClassProperties != null && !mergeProjectClassProperties.isEmpty()){
                Set<String> projectNames = mergeProjectClassProperties.stringPropertyNames();
                if(CollectionUtils.isNotEmpty(projectNames)){
                    for (String projectName : projectNames){
                        if(StringUtils.isEmpty(projectName)){
                            continue;
                        }
                        String classNamesStr = mergeProjectClassProperties.getProperty(projectName);
                        if(StringUtils.isEmpty(classNamesStr)){
                            continue;
                        }
                        String[] classNames = classNamesStr.split(SPLIT);
                        String formatProjectName = formatProjectName(projectName);
                        for(String className : classNames){
                            if(StringUtils.isEmpty(className)){
                                continue;
                            }
                            CLASS_AND_PROJECT_MAPPING.put(className, formatProjectName);
                        }
                    }
                }
            }
            isInitProjectMapping = true;
        } catch (Throwable e) {
            //do nothing
        } finally {
            // Close errors on the jar stream are ignored.
            if(mergeJarClassInputStream != null){
                try {
                    mergeJarClassInputStream.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
            if(mergeProjectClassInputStream != null){
                mergeProjectClassInputStream.close();
            }
        }
    }

    public static String getDependencyJarNameForClass(String className){
        if(StringUtils.isEmpty(className)){
            return null;
        }
        // Both "a.B" and "a.B.class" look up "a.B.class".
        if(!className.endsWith(SUFFIX)){
            className = className + SUFFIX;
        }
        return CLASS_AND_JAR_MAPPING.get(className);
    }

    public static String getProjectNameForClass(String className){
        if(StringUtils.isEmpty(className)){
            return null;
        }
        // For example, "a.B.class" is looked up as "a.B".
        if(className.endsWith(SUFFIX)){
            className = StringUtils.removeEnd(className, SUFFIX);
        }
        return CLASS_AND_PROJECT_MAPPING.get(className);
    }

    private String formatJarName(String jarName){
        if(StringUtils.isEmpty(jarName)){
            return null;
        }
        // Group 1 is lazy, so it stops at the first hyphen followed by three dot-separated
        // numbers: foo-bar-1.2.3-SNAPSHOT.jar becomes foo-bar.jar, while a name without such a
        // version, like foo.jar, is returned unchanged.
        String pattern =  "^(.*?)-\\d+\\.\\d+\\.\\d+.*?\\.jar$";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(jarName);
        if (matcher.matches()) {
            // 提取匹配组
            return matcher.group(1) + ".jar";
        }
        return jarName;
    }

    private static String formatProjectName(String projectName){
        if(StringUtils.isEmpty(projectName)){
            return null;
        }
        // Every occurrence of the prefix is removed and then -service is appended, so
        // merge_project_hrm becomes hrm-service.
        projectName = projectName.replaceAll("merge_project_", "") + "-service";
        return projectName;
    }
}
