/*
 * Holds a list of GitProjectDTO and three editable text templates, rang, qa and op. Each template
 * contains #{project}, #{id} and #{tag} placeholders and embedded line breaks; this class only
 * stores them and performs no substitution.
 */
package com.dalverix.project.dto;

import java.util.ArrayList;
import java.util.List;

public class GitProjectDTOs {
	/**
	 * Starts empty; getList returns this live list.
	 */
	private List<GitProjectDTO> list = new ArrayList<>();
	
	private String rang = "ssh://git@git.corp.example:10022/#{project}/#{id}.git \ntag:#{tag}";
	private String qa = "#{project}_#{id}_To_Pgitlab  \n(ci.corp.example/) \n(tag:#{tag})";
	private String op = "#{project}_#{id} \n(172.26.10.24) \n(tag:#{tag})"; 
	public List<GitProjectDTO> getList() {
		return list;
	}
	public void setList(List<GitProjectDTO> list) {
		this.list = list;
	}
	public String getRang() {
		return rang;
	}
	public void setRang(String rang) {
		this.rang = rang;
	}
	public String getQa() {
		return qa;
	}
	public void setQa(String qa) {
		this.qa = qa;
	}
	public String getOp() {
		return op;
	}
	public void setOp(String op) {
		this.op = op;
	}
	
	
}
