-- Tables read by the shared code. Safe to run again on an existing database.

create table if not exists vat (
    vat_code smallint primary key,
    descr varchar(40),
    rate numeric(5,2) not null
);

-- VAT record 1 is the default rate that the pricing code looks up.
insert into vat (vat_code, descr, rate) values (1, 'Standard', 23.00) on conflict do nothing;

create table if not exists product_type (
    nsuk integer primary key,
    plu varchar(20),
    descr varchar(100),
    curr_cost_price numeric(12,2)
);

create table if not exists cumulative_stock_count (
    product_type integer,
    zone varchar(20),
    stock_count_type smallint,
    stock_count_date date,
    qty numeric(12,2)
);
